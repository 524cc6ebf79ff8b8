/*
 * Binds one row of a class list to a SchoolClass. setSchoolClass stores the model, and
 * executeBindings copies its company name, branch name and name into three text views, then picks
 * the icon and the text colours from its isPhotoSelling flag. Bit 0x1 of dirtyFlags marks a new
 * model and 0x2 a full invalidation, and every view update in executeBindings is gated on the 0x3
 * mask. A null model leaves the strings null and the flag false, so the row shows the non-selling
 * look.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.models.SchoolClass;

public class ClassListRowBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    
    /**
     * This map is passed to mapBindings as null, and the constructor reads every view from a fixed
     * slot, from 0 for the container to 4 for the name.
     */
    private static final SparseIntArray sViewsWithIds = null;
    
    // views
    public final ImageView icon;
    private final LinearLayout container;
    private final TextView companyName;
    private final TextView branchName;
    private final TextView name;
    
    /**
     * Holds the model last passed to setSchoolClass and stays null until then.
     */
    private SchoolClass schoolClass;
    
    // runtime
    @SuppressWarnings("unused")
    private long dirtyFlags = -1;    
    public ClassListRowBinding(BindingComponent bindingComponent,
            View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
            mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.companyName = (TextView) bindings[2];
        this.companyName.setTag(null);
        this.branchName = (TextView) bindings[3];
        this.branchName.setTag(null);
        this.name = (TextView) bindings[4];
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // Starting the binding at 0x2 makes the first pass paint the row even before a
            // SchoolClass is set, giving null texts, hint colours and the gray icon.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @SuppressWarnings("unused")
    @Override 
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    public static ClassListRowBinding bind(View root,
            BindingComponent bindingComponent) {
        if (!"layout/row_class_list_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ClassListRowBinding(bindingComponent, root);
    }
    
    public void setSchoolClass(SchoolClass schoolClass) {
        this.schoolClass = schoolClass;
        synchronized (this) {
        // Example: with the flags cleared, this leaves dirtyFlags at 0x1, and 0x1 & 0x3 is
        // nonzero, so the next pass rewrites all seven view properties from the new model.
        dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        
        java.lang.String companyNameValue = null;
        boolean isPhotoSellingValue = false;
        int branchNameTextColor = 0;
        Drawable isPhotoSellingIcSchoolIcSchoolGray = null;
        java.lang.String schoolClassBranchName = null;
        int nameTextColor = 0;
        java.lang.String schoolClassName = null;
        int companyNameTextColor = 0;
        
        // The field is read once into a local, so the whole pass works from one model even if
        // setSchoolClass replaces the field while the pass runs.
        SchoolClass schoolClass = this.schoolClass;
        if ((dirtyFlags & 0x3L) != 0) {
        // With a null model this block is skipped, so the three strings stay null and
        // isPhotoSellingValue stays false.
        if (schoolClass != null) {
            companyNameValue = schoolClass.company_name;
            isPhotoSellingValue = schoolClass.isPhotoSelling;
            schoolClassBranchName = schoolClass.branch_name;
            schoolClassName = schoolClass.name;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (isPhotoSellingValue) {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x200L;
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x4L;
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x100L;
                dirtyFlags |= 0x40L;
            }
        }
        // Worked choice: a model with isPhotoSelling true gives main_text to the branch name, the
        // class name and the company name and gives the icon ic_school. A false flag or a null
        // model gives hint_text and ic_school_gray.
        if ((dirtyFlags & 0x3L) != 0) {
            if (isPhotoSellingValue) {
                branchNameTextColor = getColorFromResource(branchName, R.color.main_text);
            } else {
                branchNameTextColor = getColorFromResource(branchName, R.color.hint_text);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (isPhotoSellingValue) {
                isPhotoSellingIcSchoolIcSchoolGray = getDrawableFromResource(icon, R.drawable.ic_school);
            } else {
                isPhotoSellingIcSchoolIcSchoolGray = getDrawableFromResource(icon, R.drawable.ic_school_gray);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (isPhotoSellingValue) {
                nameTextColor = getColorFromResource(name, R.color.main_text);
            } else {
                nameTextColor = getColorFromResource(name, R.color.hint_text);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (isPhotoSellingValue) {
                companyNameTextColor = getColorFromResource(companyName, R.color.main_text);
            } else {
                companyNameTextColor = getColorFromResource(companyName, R.color.hint_text);
            }
        }
        }

        // All seven updates run under a single mask check, so a row never gets new text while
        // keeping colours from an older model.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.branchName, schoolClassBranchName);
            this.branchName.setTextColor(branchNameTextColor);
            ImageViewBindingAdapter.setImageDrawable(this.icon, isPhotoSellingIcSchoolIcSchoolGray);
            TextViewBindingAdapter.setText(this.companyName, companyNameValue);
            this.companyName.setTextColor(companyNameTextColor);
            TextViewBindingAdapter.setText(this.name, schoolClassName);
            this.name.setTextColor(nameTextColor);
        }
    }
}
