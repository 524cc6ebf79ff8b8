/*
 * Checks that clearing a CartPreferenceStore built from a saved cart's items empties both that
 * store and the cart a new CartManager then finds.
 */
package jp.sydatro.shop.android.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartManagerTest {

    @Test
    public void clearingTheCartBeingEditedEmptiesItAndTheSavedCart() {
        Context context = RuntimeEnvironment.getApplication();
        CartManager saved = new CartManager(context);
        saved.addItem("A-0101", 2);
        CartPreferenceStore edited = new CartPreferenceStore(context, saved.getItemMap());

        edited.clearCart();
        assertEquals(0, edited.getTotalCount());
        // Counted by a new instance, so the two items added above must be gone from the saved cart
        // too.
        assertEquals(0, new CartManager(context).getTotalCount());
    }
}
