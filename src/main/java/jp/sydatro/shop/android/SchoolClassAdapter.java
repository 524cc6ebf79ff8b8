/*
 * Lists school classes, inflating the row layout only for views that are not recycled and setting
 * the class on the row's binding on every getView call.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.sydatro.shop.android.databinding.ClassListRowBinding;
import jp.sydatro.shop.android.models.SchoolClass;

public class SchoolClassAdapter extends BaseAdapter {

    private Context context;
    private List<SchoolClass> classes;

    public SchoolClassAdapter(Context context, List<SchoolClass> classes) {
        this.context = context;
        this.classes = classes;
    }

    public int getCount() {
        return classes.size();
    }

    public Object getItem(int position) {
        return getSchoolClass(position);
    }

    public SchoolClass getSchoolClass(int position) {
        return classes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View cellView, ViewGroup parent) {
        ClassListRowBinding binding;
        // A new row is inflated only when no view is recycled, and its binding is kept in the tag
        // to be read back on reuse; the context must be an Activity because of the inflater cast.
        if (cellView == null) {
            binding = BindingFacade.inflate(
                    ((Activity) context).getLayoutInflater(), R.layout.row_class_list, parent, false);
            cellView = binding.getRoot();
            cellView.setTag(binding);
        } else {
            binding = (ClassListRowBinding) cellView.getTag();
        }
        // Setting the class on each call is what updates a recycled row for its new position.
        binding.setSchoolClass(getSchoolClass(position));
        return cellView;
    }
}
