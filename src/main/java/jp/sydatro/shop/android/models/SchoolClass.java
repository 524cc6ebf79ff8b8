/*
 * School class record; is_photo_selling arrives as text, and setIsPhotoSelling turns it into
 * isPhotoSelling, which is true only for "true" in any letter case and false for null.
 */
package jp.sydatro.shop.android.models;

/**
 * 学校クラスモデル
 */
public class SchoolClass {

    public String company_name;
    public String branch_name;
    public String name;
    public String profileicon_url;
    public String is_photo_selling;
    public boolean isPhotoSelling;

    public void setIsPhotoSelling() {
        this.isPhotoSelling = Boolean.parseBoolean(is_photo_selling);
    }
}
