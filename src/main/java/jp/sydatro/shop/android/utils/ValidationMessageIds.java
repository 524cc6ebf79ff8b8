package jp.sydatro.shop.android.utils;

/**
 * Supplies four int ids for the empty and invalid input cases, covering messages and actions.
 */
public interface ValidationMessageIds {

    public int getEmptyErrorMessageId();

    public int getEmptyLogActionId();

    public int getInvalidErrorMessageId();

    public int getInvalidLogActionId();
}
