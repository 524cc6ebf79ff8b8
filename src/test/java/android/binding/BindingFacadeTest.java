/*
 * Checks generated bindings against really inflated layouts under Robolectric. One test follows a
 * single binding from inflation through its deferred rebind. The other inflates every layout that
 * BindingMapper knows and requires all of its view fields to be found.
 */
package android.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.lang.reflect.Field;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.databinding.CellAddressInOrderListBinding;
import jp.sydatro.shop.android.models.ShopAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingFacadeTest {

    @Test
    public void inflatedBindingFindsItsViewsAndRebindsOnTheMainLoop() throws Exception {
        CellAddressInOrderListBinding binding = BindingFacade.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.cell_address_in_order_list, null, false);

        // getDeclaredFields includes non-public fields, hence setAccessible. A null field means
        // mapBindings found no tag or id for that view.
        for (Field field : CellAddressInOrderListBinding.class.getDeclaredFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                assertNotNull(field.getName(), field.get(binding));
            }
        }
        assertSame(binding, BindingFacade.getBinding(binding.getRoot()));

        // Drains whatever is already queued on the main looper, so the idle below runs only what
        // setAddress posts.
        shadowOf(Looper.getMainLooper()).idle();
        ShopAddress address = new ShopAddress();
        address.name = "Taro Yamada";
        binding.setAddress(address);
        // Still empty at this point, because the setter only requests a rebind; the text changes
        // once the looper runs executeBindings.
        assertEquals("", binding.name.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Taro Yamada", binding.name.getText().toString());
    }

    @Test
    public void everyBoundLayoutInflatesWithAllItsViews() throws Exception {
        // Wraps the application in AppTheme, so the layouts inflate under the app's theme rather
        // than the bare application context.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        int bound = 0;
        for (Field layout : R.layout.class.getFields()) {
            // A zero id from BindingMapper marks a layout without a binding, and that layout is
            // skipped. The key uses the same "layout/<name>_0" form that mapBindings puts in slot
            // 0.
            if (new BindingMapper().getLayoutId("layout/" + layout.getName() + "_0") == 0) {
                continue;
            }
            ViewBinding binding = BindingFacade.inflate(inflater, layout.getInt(null), null, false);
            assertNotNull(layout.getName(), binding);
            // getFields sees only public fields, unlike the first test.
            for (Field field : binding.getClass().getFields()) {
                if (View.class.isAssignableFrom(field.getType())) {
                    assertNotNull(layout.getName() + "." + field.getName(), field.get(binding));
                }
            }
            bound++;
        }
        // Keeps the loop from passing vacuously when no layout is bound at all.
        assertTrue(bound > 0);
    }
}
