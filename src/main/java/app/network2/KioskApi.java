package app.network2;

import com.zoho.people.kiosk.network.PhotoAPIResponse;
import com.zoho.people.kiosk.network.PortalIDAPIResponse;
import com.zoho.people.kiosk.network.ProfileAPIResponse;

import fb.r_2;

import java.util.List;

import wb.l_2;
import wb.o_2;
import wb.q_2;
import wb.s_2;
import wb.t_2;

/**
 * Every method takes its path from the caller, passed with encoded = true.
 */
public interface KioskApi {
    @l_2
    @o_2("{path}")
    ub.c_2<PhotoAPIResponse> uploadPhoto(@s_2(value = "path", encoded = true) String path, @q_2 List<r_2> parts);

    @o_2("{path}")
    ub.c_2<ProfileAPIResponse> updateProfile(@s_2(value = "path", encoded = true) String path);

    @wb.f_2("{path}")
    ub.c_2<PortalIDAPIResponse> getPortalId(@s_2(value = "path", encoded = true) String path, @t_2("deviceName") String deviceName);
}
