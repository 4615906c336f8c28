/*
 * Loads one product's detail and its studio's info by product id and copies them into display
 * fields. From these it also builds a photo list (cover first) and an HTML block with clickable
 * tabs. Start and completion of requests go, tagged with a request code, to the single listener
 * set by setActionListener. Buying, sharing, opening the studio and viewing photos navigate to
 * other view models through ViewModelRouter. Most methods read productDetailItem, which is null
 * until loadData succeeds, so loadData must finish first.
 */
package com.dalvevia.guanguan.ViewModel;

import android.text.TextUtils;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.Model.HtmlListItem;
import com.dalvevia.guanguan.Model.ProductColorItem;
import com.dalvevia.guanguan.Model.ProductDetailItem;
import com.dalvevia.guanguan.Model.ProductMeasureItem;
import com.dalvevia.guanguan.Model.StudioIntroductionItem;
import com.dalvevia.guanguan.ViewModel.Order.ChooseGenerateProductOrderWayViewModel;
import com.dalvevia.guanguan.ViewModel.Order.GenerateProductBookOrderViewModel;
import com.dalvevia.guanguan.ViewModel.Order.GenerateProductOrderViewModel;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.UserSession;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ProductDetailViewModel implements ViewModelProtocol {

    public static final int REQUEST_DATA = 1;
    public static final int REQUEST_COLLECT = 2;
    public static final int REQUEST_SHARE = 3;

    private ViewModelActionListener actionListener;

    private int productId;

    /**
     * Both stay null until a loadData response parses. fillData then copies their values into the
     * fields below.
     */
    ProductDetailItem productDetailItem;
    StudioIntroductionItem studioIntroductionItem;

    private String coverUrl;
    private String name;
    private float price;
    boolean isCollected;
    private String description;
    private String htmlString;
    private ArrayList<String> publicImageUrls;
    private String studioLogoUrl;
    private String studioName;
    private String studioDescription;
    private String studioRegion;

    /**
     * Always cleared and refilled as a whole. The same list object is handed to
     * PhotoViewViewModel, so a later refill changes what that view model holds.
     */
    private ArrayList<String> photoUrls = new ArrayList<String>();


    /**
     * Index of the highlighted tab in htmlListItems. It defaults to the first tab, and its content
     * is the one rendered.
     */
    private int selectHtmlIndex = 0;


    private boolean showStudioIntroduction = true;

    public ProductDetailViewModel() {
    }

    public ProductDetailViewModel(int productId) {
        this.productId = productId;
    }

    public ProductDetailViewModel(int productId, boolean showStudioIntroduction) {
        this.productId = productId;
        this.showStudioIntroduction = showStudioIntroduction;
    }

    // One "width=...px" / "width:...px" declaration, ending at its own "px;" (no ";", "<" or ">"
    // of another declaration or tag in between).
    private static final Pattern WIDTH_DECLARATION = Pattern.compile("width[=:][^;<>]*?px(?=;)");

    // Repeatedly strips "width=...px" / "width:...px" declarations from the html
    private String filteInvalidWidth(String source) {

        // A null or empty source is returned unchanged.
        if (!TextUtils.isEmpty(source)) {

            Matcher matcher = WIDTH_DECLARATION.matcher(source);

            if (matcher.find()) {

                // The match keeps the "px" but not the ";". For "width=300px;" this removes
                // "width=300px" and leaves ";". The text is cut by position, never read as a
                // pattern. Each pass removes one declaration, so the recursion depth equals the
                // number of matched declarations.
                return filteInvalidWidth(source.substring(0, matcher.start()) + source.substring(matcher.end()));
            }

        }
        return source;
    }

    /**
     * Requires both parsed items to be non-null. The photo list and HTML are rebuilt last because
     * they read coverUrl and publicImageUrls, which are set just above. An exception here
     * propagates to loadData's catch.
     */
    final void fillData() {
        coverUrl = productDetailItem.coverUrl;
        name = productDetailItem.name;
        price = productDetailItem.salesPrice;
        description = productDetailItem.description;
        publicImageUrls = productDetailItem.publicImageUrls;
        isCollected = productDetailItem.isCollected == GlobalConfig.API_BOOLEAN.TRUE;

        studioLogoUrl = studioIntroductionItem.logo;
        studioName = studioIntroductionItem.name;
        studioDescription = studioIntroductionItem.introduction;
        studioRegion = studioIntroductionItem.region;

        resetPhotoUrls();
        resetHtmlString();
    }

    /**
     * Reports to the listener from setActionListener. With no listener set, the notification is
     * dropped.
     */
    final void notifyComplete(int actionId, String errorMessage) {
        if (actionListener != null) {
            actionListener.onViewModelActionComplte(actionId, errorMessage);
        }
    }

    private void notifyStart(int actionId) {
        if (actionListener != null) {
            actionListener.onViewModelActionStart(actionId);
        }
    }

    // Builds the detail html: a tab row whose clicks call back into the page, then the selected tab's content
    private void resetHtmlString() {

        final StringBuffer htmlString = new StringBuffer();

        // The tab cells call changeTag(index), which forwards the index to a script object named
        // callback that the hosting page must provide.
        htmlString.append("<script type=\"text/javascript\">");
        htmlString.append("function changeTag(index){");
        htmlString.append("callback.callback(index);");
        htmlString.append("}");
        htmlString.append("</script>");
        htmlString.append(productDetailItem.htmlStringHeader);
        htmlString.append("<br/>");
        if ( productDetailItem.htmlListItems != null && productDetailItem.htmlListItems.size() > 0 ) {
            htmlString.append("<table width=\"100%\" bordercolor=\"#bbbbbb\" align=\"center\" border=\"1px\" cellspacing=\"0px\"  style=\"table-layout:fixed;border-collapse:collapse; word-break:break-all; word-wrap:break-word;\" >");
            htmlString.append("<tr>");
            for (HtmlListItem item : productDetailItem.htmlListItems) {
                // The tab number comes from the item's position in the list. For three tabs with
                // selectHtmlIndex 1, the middle title is drawn in #333333 and the other two in
                // #999999.
                int index = productDetailItem.htmlListItems.indexOf(item);
                String backColor =  "#999999";
                if (index == selectHtmlIndex)
                {
                    backColor =  "#333333";
                }
                htmlString.append("<td align=\"center\" onclick=\"changeTag(" + index + ")\">");
                htmlString.append("<p style=\"font-size:12px;padding-top:10px;padding-bottom:10px\"><font color=\"" + backColor + "\">" + item.title + "</font></p>");
                htmlString.append("</td>");
            }
            htmlString.append("</tr>");
            htmlString.append("</table>");
            htmlString.append("<p style=\"word-break:break-all; word-wrap:break-word;\">");
            // Only the selected tab's content is shown, with width declarations stripped.
            // selectHtmlIndex must be within the list's size or get throws.
            htmlString.append(filteInvalidWidth(productDetailItem.htmlListItems.get(selectHtmlIndex).htmlContent));
            htmlString.append("</p>");
        }


        htmlString.append(productDetailItem.htmlStringFooter);


        // trim removes whitespace only at the two ends of the assembled markup.
        this.htmlString = htmlString.toString().trim();
    }

    private void resetPhotoUrls() {
        this.photoUrls.clear();
        // The cover always comes first, so public image i sits at position i + 1. A null
        // publicImageUrls makes addAll throw.
        this.photoUrls.add(coverUrl);
        this.photoUrls.addAll(publicImageUrls);
    }

    public void buy() {
        // Proceeds only when requireLogin() returns false. If the product is not yet collected, a
        // collect request is sent without waiting for its result.
        if (!UserSession.getInstance().requireLogin()) {

            if (!isCollected) {
                doCollect(null);
            }
            // Each buy type routes to a different order view model. Any other value does nothing,
            // since there is no default branch.
            switch (productDetailItem.buyType) {
                case BOTH: {
                    ViewModelRouter.navigate(new ChooseGenerateProductOrderWayViewModel(productDetailItem,studioName,studioRegion));
                }
                break;

                case ONLY_PRODUCT:{
                    ViewModelRouter.navigate(new GenerateProductOrderViewModel(productDetailItem,studioName));
                }
                break;
                case ONLY_CUSTOM:{
                    ViewModelRouter.navigate(new GenerateProductBookOrderViewModel(productDetailItem,studioName));
                }
                break;

            }
        }
    }

    public void doCollect(final ViewModelActionListener listener) {

        // When requireLogin() returns true, completion is reported at once with a null error and
        // no request is sent.
        if (UserSession.getInstance().requireLogin()) {
            notifyComplete(REQUEST_COLLECT, null);
        } else {
            notifyStart(REQUEST_COLLECT);

            // Requests the opposite of the current state. The value is captured before the call so
            // the callback stores exactly what was requested.
            final GlobalConfig.API_BOOLEAN needCollect = isCollected ? GlobalConfig.API_BOOLEAN.FALSE : GlobalConfig.API_BOOLEAN.TRUE;

            // The server receives the enum constant's ordinal, not its name.
            ApiClient.getInstance().collectProduct(productDetailItem.id, productDetailItem.studioId, needCollect.ordinal(), new ApiCallback() {

                @Override
                public void onAPIRequestComplete(ApiResponse response) {

                    String errorMessage = null;

                    if (response.isSuccess) {
                        // On success both the parsed item and the cached boolean are updated. The
                        // HTML and other copied fields are not rebuilt.
                        productDetailItem.isCollected = needCollect;
                        isCollected = (productDetailItem.isCollected == GlobalConfig.API_BOOLEAN.TRUE);
                    } else {
                        errorMessage = response.errorMessage;
                    }

                    notifyComplete(REQUEST_COLLECT, errorMessage);
                }

            });
        }

    }

    public void doShare() {

        if (!UserSession.getInstance().requireLogin()) {
            // Runs only when requireLogin() returns false, and shares the product's name,
            // description, cover and share URL.
            ViewModelRouter.navigate(new ShareViewModel(productDetailItem.name, productDetailItem.description, productDetailItem.coverUrl, productDetailItem.shareUrl));
        }
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getHtmlString() {
        return htmlString;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public ArrayList<String> getPublicImageUrls() {
        return publicImageUrls;
    }

    public String getStudioDescription() {
        return studioDescription;
    }

    public String getStudioLogoUrl() {
        return studioLogoUrl;
    }

    public String getStudioName() {
        return studioName;
    }

    public String getStudioRegion() {
        return studioRegion;
    }

    public void intoStudio() {
        // Opens the studio with the studio id from the parsed product and the name cached by
        // fillData.
        ViewModelRouter.navigate(new StudioDetailViewModel(productDetailItem.studioId, studioName));
    }

    public boolean isShowStudioIntroduction() {
        return showStudioIntroduction;
    }

    /**
     * An exception during parsing completes with an error, and the previous fields stay as they
     * were.
     */
    public void loadData() {

        notifyStart(REQUEST_DATA);

        ApiClient.getInstance().getProductInfo(productId, new ApiCallback(){
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    try {
                        // getJSONObject throws when "items", "product_info" or "studio_info" is
                        // missing. The broad catch below turns that, and any exception from
                        // fillData, into a fixed error message.
                        JSONObject jsonObject = response.jsonObject.getJSONObject("items");
                        JSONObject jsonProductObject = jsonObject.getJSONObject("product_info");
                        JSONObject jsonStudioObject = jsonObject.getJSONObject("studio_info");

                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter(ProductColorItem.class, new ProductDetailItem.ProductColorAdapter());
                        builder.registerTypeAdapter(ProductMeasureItem.class, new ProductDetailItem.ProductMeasureAdapter());
                        builder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                        // Registering an adapter for String applies it to every String field this
                        // Gson parses, in the studio item as well as the product item.
                        builder.registerTypeAdapter(String.class, new ProductDetailItem.ProductPublicImageAdapter());
                        builder.registerTypeAdapter(HtmlListItem.class, new ProductDetailItem.HtmlListItemAdapter());
                        builder.registerTypeAdapter(ProductDetailItem.ProductBuyType.class, new ProductDetailItem.ProductBuyTypeAdapter());

                        com.google.gson.Gson gson = builder.create();

                        // The studio is parsed before the product, and both are assigned before
                        // fillData runs.
                        studioIntroductionItem = GsonUtil.fromJson(gson, jsonStudioObject, new TypeToken<StudioIntroductionItem>() {});
                        productDetailItem = GsonUtil.fromJson(gson, jsonProductObject, new TypeToken<ProductDetailItem>() {});



                        fillData();

                    } catch (Exception je) {
                        je.printStackTrace();
                        errorMessage = "数据错误";
                    }
                } else {
                    errorMessage = response.errorMessage;
                }

                // Runs on every path. A null message means the fields and HTML were refreshed.
                notifyComplete(REQUEST_DATA, errorMessage);

            }
        });

    }

    public void setActionListener(ViewModelActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Re-renders the HTML right away, so productDetailItem must already be loaded and the index
     * must be within the tab count.
     */
    public void setSelectHtmlIndex(int selectHtmlIndex) {
        this.selectHtmlIndex = selectHtmlIndex;
        resetHtmlString();
    }

    public void showImageWithUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // indexOf gives -1 for a URL that is not in the photo list, and that value is passed
            // on unchanged as the index to show.
            int index = photoUrls.indexOf(imageUrl);
            ViewModelRouter.navigate(new PhotoViewViewModel(photoUrls, index));
        }

    }
}
