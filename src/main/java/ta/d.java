package ta;

import aa.t_2;

import app.compat.p_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class d extends e_2 {
    public static List x(c_2 sequence) {
        Iterator iterator = sequence.iterator();
        // Empty input returns the shared t_2.S, a single element p_2.u, and only larger input a
        // new ArrayList.
        if (!iterator.hasNext()) {
            return t_2.S;
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return p_2.u(first);
        }
        ArrayList list = new ArrayList();
        list.add(first);
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
