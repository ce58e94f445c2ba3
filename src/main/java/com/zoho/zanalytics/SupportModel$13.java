/*
 * String list adapter whose rows follow the model's colors. ArrayAdapter builds or recycles each
 * row and binds its text, then getView recolors the email_item view with the model's textColor and
 * backgroundColor.
 */
package com.zoho.zanalytics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zoho.people.kiosk.R;

import java.util.List;

public class SupportModel$13 extends ArrayAdapter<String> {
    public final SupportModel model;

    public SupportModel$13(SupportModel supportModel, Context context, int i, List<String> list) {
        super(context, i, list);
        model = supportModel;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Colors are read from the model on every call, recycled rows included, so rows pick up
        // the current values whenever they rebind.
        View itemView = super.getView(i, view, viewGroup);
        ((TextView) itemView.findViewById(R.id.email_item)).setTextColor(model.textColor);
        itemView.findViewById(R.id.email_item).setBackgroundColor(model.backgroundColor);
        return itemView;
    }
}
