/*
 * Inflates a layout, or takes a given view, and appends it as the last child of the current
 * activity's content frame. The context must be an Activity, or the cast fails.
 */
package jp.sydatro.shop.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewAttacher {

    public static View inflateIntoActivity(Context context, int layoutId) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's own layout_ attributes are not applied, and addView then
        // gives the view the container's default layout params.
        View view = inflater.inflate(layoutId, null);
        addViewToActivity(context, view);
        return view;
    }

    public static void addViewToActivity(Context context, View view) {
        ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
        decor.addView(view);
    }
}
