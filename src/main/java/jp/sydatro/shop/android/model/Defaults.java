/*
 * Declares an empty class with no fields or methods of its own.
 */
package jp.sydatro.shop.android.model;

public class Defaults {
}
