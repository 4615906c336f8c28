/*
 * Holds a product's full detail as Gson reads it from the keys in SerializedName, and is
 * Serializable so an instance can be passed whole. The nested JsonDeserializer classes take effect
 * only once registered with a Gson instance. Three of them turn each list element (measure, HTML
 * list item, color) into its model through GsonUtil. One accepts image entries as either objects
 * or strings, and one maps the category code string onto ProductBuyType.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.GlobalConfig.API_BOOLEAN;
import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ProductDetailItem implements Serializable
{
    /**
     * Purchase options, each tied to the four-character code the category field carries. NONE has
     * a null code, so ProductBuyTypeAdapter never matches it and never returns it.
     */
    public enum ProductBuyType
    {
        NONE(null),
        ONLY_CUSTOM("0001"),
        ONLY_PRODUCT("0010"),
        BOTH("0011");

        private String id;

        ProductBuyType(String id)
        {
            this.id = id;
        }

        public String getId()
        {
            return id;
        }
    }

    @SerializedName("product_id")
    public int id;

    @SerializedName("product_name")
    public String name;

    @SerializedName("price")
    public float price;

    @SerializedName("price_sale")
    public float salesPrice;

    @SerializedName("cunstom_price")
    public float customPrice;

    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("valid_date")
    public int leftTimeInSeconds;

    @SerializedName("product_num")
    public int leftNumber;

    @SerializedName("category")
    public ProductBuyType buyType;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("introduction")
    public String description;

    @SerializedName("is_collected")
    public API_BOOLEAN isCollected;

    @SerializedName("sheet_url")
    public String sizeImageUrl;
    @SerializedName("measures")
    public ArrayList<ProductMeasureItem> measures;

    public static class ProductMeasureAdapter implements JsonDeserializer<ProductMeasureItem>
    {
        @Override
        public ProductMeasureItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Parses through GsonUtil with a TypeToken rather than through the supplied context,
            // which goes unused.
            ProductMeasureItem item = GsonUtil.fromJson(json, new TypeToken<ProductMeasureItem>(){});
            return item;
        }
    }

    @SerializedName("popularizations")
    public ArrayList<String> publicImageUrls;

    public static class ProductPublicImageAdapter implements JsonDeserializer<String>{

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            String imgUrl = null;
            // Either an object with an "image" field or a plain string
            try{
                // An object such as {"image":"a.jpg"} yields "a.jpg". For a bare string "a.jpg",
                // getAsJsonObject throws and the catch reads the element itself as a string. The
                // fallback works only on a primitive, so an object lacking "image" still fails.
                imgUrl = json.getAsJsonObject().get("image").getAsString();
            }catch (Exception e){
                imgUrl = json.getAsString();
            }
            return imgUrl;
        }
    }

    @SerializedName("studio_id")
    public int studioId;

    @SerializedName("detail_header")
    public String htmlStringHeader;

    @SerializedName("detail_list")
    public ArrayList<HtmlListItem> htmlListItems;

    public static class HtmlListItemAdapter implements JsonDeserializer<HtmlListItem>{

        @Override
        public HtmlListItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // getAsJsonObject runs first, so an element that is not a JSON object throws
            // IllegalStateException before GsonUtil is reached.
            HtmlListItem item = GsonUtil.fromJson(json.getAsJsonObject(), new TypeToken<HtmlListItem>(){});
            return item;
        }
    }

    @SerializedName("detail_footer")
    public String htmlStringFooter;

    @SerializedName("colors")
    public ArrayList<ProductColorItem> colors;

    public static class ProductColorAdapter implements JsonDeserializer<ProductColorItem>{

        @Override
        public ProductColorItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Same pattern as the measure adapter, producing a ProductColorItem per element.
            ProductColorItem item = GsonUtil.fromJson(json, new TypeToken<ProductColorItem>(){});
            return item;
        }
    }

    public static class ProductBuyTypeAdapter implements JsonDeserializer<ProductBuyType>{

        @Override
        public ProductBuyType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // The category arrives as a string code compared against the two constants' ids:
            // "0001" gives ONLY_CUSTOM and "0010" gives ONLY_PRODUCT. "0011", and any unknown code
            // such as "0100", falls through to BOTH.
            String type = json.getAsString();
            ProductBuyType buyType;
            if (ProductDetailItem.ProductBuyType.ONLY_CUSTOM.getId().equals(type)){
                buyType = ProductDetailItem.ProductBuyType.ONLY_CUSTOM;
            } else if (ProductDetailItem.ProductBuyType.ONLY_PRODUCT.getId().equals(type)){
                buyType = ProductDetailItem.ProductBuyType.ONLY_PRODUCT;
            } else {
                // Any other value is treated as both
                buyType = ProductDetailItem.ProductBuyType.BOTH;
            }
            return buyType;
        }
    }


}
