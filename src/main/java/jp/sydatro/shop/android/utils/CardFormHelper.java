/*
 * Sets up a card entry form. The number field accepts three card types, and their icons are shown
 * in a row. When the detected type changes, the card image is swapped, the CVC field's hint and
 * length are set for American Express or not, and its help icon is rewired. bind is called once
 * with the inflated form, and after that the number field's listener drives updateCardIcon. The
 * CVC help button tracks an event and opens a dialog whose text and picture depend on Amex, so the
 * context must be an Activity.
 */
package jp.sydatro.shop.android.utils;

import android.app.Activity;
import android.content.Context;
import android.binding.BindingFacade;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import jp.webpay.android.token.ui.field.NumberField;
import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.databinding.CvcInfoBinding;
import jp.sydatro.shop.android.databinding.InputCardBinding;
import jp.sydatro.shop.android.analytics.EventTracker;

public class CardFormHelper {

    /**
     * The list order is also the left-to-right order of the icons in the row.
     */
    private static final List<jp.webpay.android.token.model.CardType> SUPPORTED_CARD_TYPES = Arrays.asList(
            jp.webpay.android.token.model.CardType.VISA,
            jp.webpay.android.token.model.CardType.MASTERCARD,
            jp.webpay.android.token.model.CardType.AMERICAN_EXPRESS
    );

    public static void bind(Context context, InputCardBinding binding) {
        binding.numberEdit.setCardTypesSupported(SUPPORTED_CARD_TYPES);
        binding.numberEdit.setOnCardTypeChangeListener(createCardTypeListener(context, binding));
        renderCardIcons(context, binding);

        // An empty number field never fires a type change, so the default icon and the non-Amex
        // CVC setup are applied here directly.
        if (binding.numberEdit.getText().length() == 0) {
            updateCardIcon(context, binding, null);
        }
    }

    private static void renderCardIcons(Context context, InputCardBinding binding) {
        // Clearing first keeps a repeated bind from duplicating the icons.
        binding.cardTypeIconList.removeAllViews();

        for (jp.webpay.android.token.model.CardType cardType : SUPPORTED_CARD_TYPES) {
            ImageView image = new ImageView(context);
            // Only supported types reach here, so getCardIconRes never returns 0 in this loop.
            image.setImageDrawable(
                    ResourcesCompat.getDrawable(context.getResources(), getCardIconRes(cardType), null));
            binding.cardTypeIconList.addView(image);
        }
    }

    private static NumberField.OnCardTypeChangeListener createCardTypeListener(
            final Context context, final InputCardBinding binding) {
        return new NumberField.OnCardTypeChangeListener() {
            @Override
            public void onCardTypeChange(jp.webpay.android.token.model.CardType type) {
                updateCardIcon(context, binding, type);
            }
        };
    }

    private static void updateCardIcon(
            Context context, InputCardBinding binding, jp.webpay.android.token.model.CardType type) {
        // A type outside the supported list is ignored, which keeps the previous icon and CVC
        // settings. A null type resets to resource 0 and the non-Amex CVC hint and length.
        if (type == null || SUPPORTED_CARD_TYPES.contains(type)) {
            binding.cardTypeImage.setImageResource(getCardIconRes(type));
            boolean isAmex = jp.webpay.android.token.model.CardType.AMERICAN_EXPRESS.equals(type);
            binding.cvcEdit.updateHintAndLength(isAmex);
            // A fresh help listener is built on each change so that it captures the current isAmex
            // value.
            binding.cvcEdit.setOnHelpIconClickListener(createCvcHelpListener(context, isAmex));
        }
    }

    /**
     * Returns 0 for null or any type without a case below.
     */
    private static int getCardIconRes(jp.webpay.android.token.model.CardType type) {
        int resId = 0;

        if (type != null) {
            switch (type) {
                case VISA:
                    resId = R.drawable.icon_card_visa;
                    break;
                case MASTERCARD:
                    resId = R.drawable.icon_card_mastercard;
                    break;
                case AMERICAN_EXPRESS:
                    resId = R.drawable.icon_card_american_express;
                    break;
            }
        }

        return resId;
    }

    private static View.OnClickListener createCvcHelpListener(
            final Context context, final boolean isAmex) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.track(context.getString(R.string.action_input_card_cvc));

                // The cast means the context must be an Activity, or the click throws a
                // ClassCastException.
                CvcInfoBinding binding = BindingFacade.inflate(
                        ((Activity) context).getLayoutInflater(), R.layout.cvc_info, null, false);
                binding.cvcInfoText.setText(isAmex ? R.string.note_cvc_amex : R.string.note_cvc);
                Picasso.with(context)
                        .load(isAmex ? R.drawable.cvc_help_amex : R.drawable.cvc_help)
                        .into(binding.cvcImage);
                // The custom view takes the place of the message, so the empty message is unused.
                // With a null callback, Close only dismisses the dialog.
                AlertDialogs.showCustomDialog(context, "", "", binding.getRoot(),
                        context.getString(R.string.close), null);
            }
        };
    }
}
