/*
 * Declares the app's HTTP API as a Retrofit service, with each abstract method mapped to one POST
 * endpoint under api/v1. The relative path is resolved against the base URL of whichever Retrofit
 * instance builds the implementation. Every method except uploadImg takes one prebuilt OkHttp
 * RequestBody that is sent unchanged. Every method returns an rx Observable of BaseCallBackBean,
 * so callers read the shared response envelope and branch on its contents themselves. The
 * interface holds no state, calls are independent, and several method pairs post to the identical
 * path, so those pairs send identical requests.
 */
package com.quabelia.app.utils.retrofitUtils;

import com.quabelia.app.bean.BaseCallBackBean;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import java.util.List;

import rx.Observable;

/**
 * Implementations come from Retrofit.create. That Retrofit instance needs an RxJava 1 call adapter
 * factory for the rx.Observable return type and a converter that can build BaseCallBackBean from
 * the response body. Without either one, invoking a method throws IllegalArgumentException when
 * Retrofit first parses it, unless eager validation moves that failure to create.
 */
public interface Services {
    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's own path rather than
     * to the host root. For example, a base URL whose path is /app/ gives /app/api/v1/login/login.
     * Retrofit also requires the base URL to end in a slash.
     */
    @POST("api/v1/login/login")
    Observable<BaseCallBackBean> login(@Body RequestBody body);

    @POST("api/v1/user/register")
    Observable<BaseCallBackBean> register(@Body RequestBody body);

    @POST("api/v1/login/forgetpassword")
    Observable<BaseCallBackBean> forgetpassword(@Body RequestBody body);

    /**
     * Shares the province segment with brand, model, city, area, get_address, addmodel,
     * specific_model and version. The AppInitData methods near the end use separate paths with
     * similar last segments, so the two sets are not aliases of each other.
     */
    @POST("api/v1/province/province")
    Observable<BaseCallBackBean> province(@Body RequestBody body);


    /**
     * Retrofit builds the URL only from the annotation, and the Java method name has no effect on
     * it. Names here only sometimes mirror the last path segment, so always read the annotation to
     * find the endpoint.
     */
    @POST("api/v1/login/update_expiration_time")
    Observable<BaseCallBackBean> update_expiration_time(@Body RequestBody body);


    /**
     * Like test_info, rescue_info, oils_info, insurance_info, parts_info and repair_info, this
     * sits under api/v1/shop and has the same single-body signature. These methods differ only in
     * path, so a body built for one is not known to suit another.
     */
    @POST("api/v1/shop/technology_info")
    Observable<BaseCallBackBean> technology_info(@Body RequestBody body);

    @POST("api/v1/province/brand")
    Observable<BaseCallBackBean> brand(@Body RequestBody body);

    @POST("api/v1/province/model")
    Observable<BaseCallBackBean> model(@Body RequestBody body);

    @POST("api/v1/shop/test_info")
    Observable<BaseCallBackBean> test_info(@Body RequestBody body);

    @POST("api/v1/province/city")
    Observable<BaseCallBackBean> city(@Body RequestBody body);


    @POST("api/v1/shop/shopname")
    Observable<BaseCallBackBean> shopname(@Body RequestBody body);

    @POST("api/v1/province/area")
    Observable<BaseCallBackBean> area(@Body RequestBody body);

    /**
     * Starts the ManagerOrder group, which continues with paymentvoucher, contract, againcontract,
     * againpaymentvoucher, sure and call. Each method's path keeps that segment's exact casing.
     */
    @POST("api/v1/ManagerOrder/managerdetail")
    Observable<BaseCallBackBean> managerdetail(@Body RequestBody body);

    @POST("api/v1/sms/sendsms")
    Observable<BaseCallBackBean> sendsms(@Body RequestBody body);

    /**
     * Unlike uploadImg, this sends one ordinary RequestBody rather than multipart parts. Any file
     * content must already be encoded inside that body by the caller, with a media type to match.
     * It shares the appfile segment with sellcarimg's appcallback path.
     */
    @POST("api/v1/appfile/Appupload")
    Observable<BaseCallBackBean> imgUploadToAli(@Body RequestBody body);

    @POST("api/v1/goods/appgoodslist")
    Observable<BaseCallBackBean> appgoodslist(@Body RequestBody body);

    @POST("api/v1/ManagerOrder/paymentvoucher")
    Observable<BaseCallBackBean> paymentvoucher(@Body RequestBody body);

    @POST("api/v1/file/upload")
    @Multipart
    Observable<BaseCallBackBean> uploadImg(@Part List<MultipartBody.Part> parts);

    /**
     * Posts to appsetup, while addressappsetup2 posts to appsetup2 and selectaddress has its own
     * path. All three live under AppSetup and are distinct endpoints.
     */
    @POST("api/v1/AppSetup/appsetup")
    Observable<BaseCallBackBean> appsetup(@Body RequestBody body);

    @POST("api/v1/AppSetup/selectaddress")
    Observable<BaseCallBackBean> selectaddress(@Body RequestBody body);

    /**
     * The method is named browse but targets browselist. browsedetails and cleardata use the
     * lower-case browse segment, and browsetotal uses a capitalised Browse.
     */
    @POST("api/v1/browse/browselist")
    Observable<BaseCallBackBean> browse(@Body RequestBody body);

    /**
     * Posts to updatepaw, which is a different path from set_update_password used by
     * passwordappsetup, although both sit under the login segment.
     */
    @POST("api/v1/login/updatepaw")
    Observable<BaseCallBackBean> updatepaw(@Body RequestBody body);

    @POST("api/v1/upgrade/upgrade_application")
    Observable<BaseCallBackBean> upgrade(@Body RequestBody body);

    @POST("api/v1/auth/auth")
    Observable<BaseCallBackBean> realname(@Body RequestBody body);

    /**
     * Uses the same path as realname above, so the two methods produce identical requests. Editing
     * one annotation leaves the other still pointing at auth/auth.
     */
    @POST("api/v1/auth/auth")
    Observable<BaseCallBackBean> auth(@Body RequestBody body);

    /**
     * This method targets upgrade/contract, while upcontract further down targets
     * upgrade/upgradecontract. The method names do not reveal which path each one uses.
     */
    @POST("api/v1/upgrade/contract")
    Observable<BaseCallBackBean> upgradecontract(@Body RequestBody body);

    /**
     * Several methods end in a payment segment under different groups: this invitationcode one,
     * plus auth, upgrade and payment itself. The group segment, not the method name, selects the
     * endpoint.
     */
    @POST("api/v1/invitationcode/payment")
    Observable<BaseCallBackBean> payment(@Body RequestBody body);

    /**
     * Whitespace between the annotation name and its parenthesis makes no difference to Java, so
     * this is the same as the compact form.
     */
    @POST ("api/v1/ManagerOrder/contract")
    Observable<BaseCallBackBean> contract(@Body RequestBody body);

    /**
     * The img method and imgs, much further down, differ by one letter in both name and path and
     * are separate endpoints.
     */
    @POST ("api/v1/img/img")
    Observable<BaseCallBackBean> img(@Body RequestBody body);

    /**
     * advertisuser sits under advertisset, while advertis_user below sits under Appadvertising.
     * The two methods differ only by an underscore yet reach different groups.
     */
    @POST ("api/v1/advertisset/advertisuser")
    Observable<BaseCallBackBean> advertisuser(@Body RequestBody body);

    /**
     * Writing value = is equivalent to the shorthand form, because value is the annotation's only
     * element.
     */
    @POST(value = "api/v1/goods/details")
    Observable<BaseCallBackBean> Shopgooddetail(@Body RequestBody body);

    /**
     * The AppGoodsOrder group also backs goodsorderlist, erinnert and receiving_time.
     * receiving_time actually targets the complete path.
     */
    @POST(value = "api/v1/AppGoodsOrder/details")
    Observable<BaseCallBackBean> GOdetails(@Body RequestBody body);

    @POST(value = "api/v1/upgrade/upgradepaymentvoucher")
    Observable<BaseCallBackBean> upgradepaymentvoucher(@Body RequestBody body);

    @POST(value = "api/v1/auth/contract")
    Observable<BaseCallBackBean> authcontract(@Body RequestBody body);

    @POST(value = "api/v1/auth/authdetails")
    Observable<BaseCallBackBean> authdetails(@Body RequestBody body);

    @POST(value = "api/v1/goods/add_goods")
    Observable<BaseCallBackBean> add_goods(@Body RequestBody body);

    /**
     * add_goods and add_good differ by one letter in both method name and path, and they are
     * separate endpoints. Check which one a caller uses before changing either.
     */
    @POST(value = "api/v1/goods/add_good")
    Observable<BaseCallBackBean> add_good(@Body RequestBody body);

    @POST(value = "api/v1/Appadvertising/advertis_user")
    Observable<BaseCallBackBean> advertis_user(@Body RequestBody body);


    @POST(value = "api/v1/userconfig/agent_area")
    Observable<BaseCallBackBean> agent_area(@Body RequestBody body);

    /**
     * Starts the applicationagency group. Its members include add_agent, delagent, add_apply,
     * add_nameplate, appnameplate_list, add_entrepreneurs, entrepreneurs_list, applystate,
     * regional_overview, overviewofitems, entrepreneursnum and the managementdtail path.
     */
    @POST(value = "api/v1/applicationagency/agentlist")
    Observable<BaseCallBackBean> agentlist(@Body RequestBody body);

    @POST(value = "api/v1/applicationagency/add_agent")
    Observable<BaseCallBackBean> add_agent(@Body RequestBody body);

    @POST(value = "api/v1/applicationagency/delagent")
    Observable<BaseCallBackBean> delagent(@Body RequestBody body);

    @POST(value = "api/v1/applicationagency/add_apply")
    Observable<BaseCallBackBean> add_apply(@Body RequestBody body);

    @POST(value = "api/v1/applicationagency/add_nameplate")
    Observable<BaseCallBackBean> add_nameplate(@Body RequestBody body);

    @POST(value = "api/v1/applicationagency/appnameplate_list")
    Observable<BaseCallBackBean> appnameplate_list(@Body RequestBody body);

    @POST(value = "api/v1/applicationagency/add_entrepreneurs")
    Observable<BaseCallBackBean> add_entrepreneurs(@Body RequestBody body);

    @POST(value = "api/v1/applicationagency/entrepreneurs_list")
    Observable<BaseCallBackBean> entrepreneurs_list(@Body RequestBody body);

    @POST(value = "api/v1/applicationagency/applystate")
    Observable<BaseCallBackBean> applystate(@Body RequestBody body);

    @POST(value = "api/v1/applicationagency/regional_overview")
    Observable<BaseCallBackBean> regional_overview(@Body RequestBody body);

    @POST(value = "api/v1/applicationagency/overviewofitems")
    Observable<BaseCallBackBean> overviewofitems(@Body RequestBody body);

    /**
     * The method name drops the app_agent_ prefix that the path carries.
     */
    @POST ("api/v1/applicationagency/app_agent_managementdtail")
    Observable<BaseCallBackBean> managementdtail(@Body RequestBody body);

    @POST(value = "api/v1/login/set_update_password")
    Observable<BaseCallBackBean> passwordappsetup(@Body RequestBody body);


    @POST ("api/v1/AppSetup/appsetup2")
    Observable<BaseCallBackBean> addressappsetup2(@Body RequestBody body);

    @POST ("api/v1/Appabout/about")
    Observable<BaseCallBackBean> about(@Body RequestBody body);

    @POST ("api/v1/applicationagency/entrepreneursnum")
    Observable<BaseCallBackBean> entrepreneursnum(@Body RequestBody body);

    @POST (value = "api/v1/AppHomepage/businesslist")
    Observable<BaseCallBackBean> businesslist(@Body RequestBody body);

    /**
     * Posts to the same businesslist path as the method just above, so the two return identical
     * requests.
     */
    @POST (value = "api/v1/AppHomepage/businesslist")
    Observable<BaseCallBackBean> newbusinesslist(@Body RequestBody body);


    @POST (value = "api/v1/AppInput/record")
    Observable<BaseCallBackBean> record(@Body RequestBody body);

    @POST ("api/v1/AppInput/recorddetails")
    Observable<BaseCallBackBean> recorddetails(@Body RequestBody body);

    /**
     * In the AppRecruit group, selectpeople targets work, selectjob targets select and pickpost
     * targets pick. The method names do not follow the path segments.
     */
    @POST ("api/v1/AppRecruit/work")
    Observable<BaseCallBackBean> selectpeople(@Body RequestBody body);

    @POST ("api/v1/AppRecruit/select")
    Observable<BaseCallBackBean> selectjob(@Body RequestBody body);

    @POST ("api/v1/AppRecruit/pick")
    Observable<BaseCallBackBean> pickpost(@Body RequestBody body);


    @POST ("api/v1/AppJobWanted/job_wanted")
    Observable<BaseCallBackBean> jobwanted(@Body RequestBody body);

    @POST ("api/v1/AppCollection/collectionlist")
    Observable<BaseCallBackBean> collect(@Body RequestBody body);

    @POST ("api/v1/AppCollection/collectiondetail")
    Observable<BaseCallBackBean> collectdetails(@Body RequestBody body);

    @POST ("api/v1/AppJobWanted/applicant")
    Observable<BaseCallBackBean> applicantinfo(@Body RequestBody body);

    @POST ("api/v1/AppRecruit/postdetails")
    Observable<BaseCallBackBean> recruitmentinfo(@Body RequestBody body);

    @POST ("api/v1/AppRecruit/contactme")
    Observable<BaseCallBackBean> apprecruitcontactme(@Body RequestBody body);

    /**
     * The AppRecruit, AppJobWanted, AppRent, BuyyCar and AppTransfer groups each expose their own
     * matching path. These matching methods are not interchangeable, since only the group segment
     * differs.
     */
    @POST ("api/v1/AppRecruit/matching")
    Observable<BaseCallBackBean> findworkersmatching(@Body RequestBody body);

    @POST ("api/v1/AppJobWanted/matching")
    Observable<BaseCallBackBean> findjobsmatching(@Body RequestBody body);


    @POST ("api/v1/shop/rescue_info")
    Observable<BaseCallBackBean> rescue_info(@Body RequestBody body);

    @POST ("api/v1/shop/oils_info")
    Observable<BaseCallBackBean> oils_info(@Body RequestBody body);

    @POST ("api/v1/shop/insurance_info")
    Observable<BaseCallBackBean> insurance_info(@Body RequestBody body);


    /**
     * This method and loanlistdetailxiangqing target AppShops with a capital A. shop_goods,
     * myshopsdetal, delgoods, myshops and contactme_shop use lower-case appshops. Each path is
     * sent with exactly the casing written.
     */
    @POST ("api/v1/AppShops/Insurancelistdetail")
    Observable<BaseCallBackBean> Insurancelistdetailxiangqing(@Body RequestBody body);

    @POST ("api/v1/AppShops/Oils_Contactme")
    Observable<BaseCallBackBean> Oils_Contactme(@Body RequestBody body);


    /**
     * Posts to the same loanlistdetail path as loanlistdetail further down, so both methods send
     * the same request.
     */
    @POST ("api/v1/AppShops/loanlistdetail")
    Observable<BaseCallBackBean> loanlistdetailxiangqing(@Body RequestBody body);

    @POST ("api/v1/AppShops/loan")
    Observable<BaseCallBackBean> loan(@Body RequestBody body);

    @POST ("api/v1/AppShops/loanlist")
    Observable<BaseCallBackBean> loanlist(@Body RequestBody body);


    @POST ("api/v1/AppShops/parts_Contactme")
    Observable<BaseCallBackBean> parts_Contactme(@Body RequestBody body);


    /**
     * my_shop targets shop/details, shop targets shop/shoplist, and myshops targets
     * appshops/myshops. Three similar names map to three distinct paths.
     */
    @POST ("api/v1/shop/details")
    Observable<BaseCallBackBean> my_shop(@Body RequestBody body);

    @POST ("api/v1/Userconfig/userconfig")
    Observable<BaseCallBackBean> userconfig(@Body RequestBody body);

    /**
     * The OrderInfo group covers myincome, profit, profitdetails and profitinfo. profitinfo maps
     * to the bare info segment.
     */
    @POST ("api/v1/OrderInfo/myincome")
    Observable<BaseCallBackBean> myincome(@Body RequestBody body);

    @POST ("api/v1/OrderInfo/profit")
    Observable<BaseCallBackBean> profit(@Body RequestBody body);

    @POST ("api/v1/OrderInfo/profitdetails")
    Observable<BaseCallBackBean> profitdetails(@Body RequestBody body);

    @POST ("api/v1/OrderInfo/info")
    Observable<BaseCallBackBean> profitinfo(@Body RequestBody body);

    @POST ("api/v1/payment/info")
    Observable<BaseCallBackBean> paymentinfo(@Body RequestBody body);

    /**
     * AppLease/apprentcar is a different group from AppRent/apprent below, even though the two
     * final segments are close.
     */
    @POST ("api/v1/AppLease/apprentcar")
    Observable<BaseCallBackBean> apprentcar(@Body RequestBody body);

    @POST ("api/v1/AppRent/details")
    Observable<BaseCallBackBean> letdetails(@Body RequestBody body);

    @POST ("api/v1/AppRent/contactmes")
    Observable<BaseCallBackBean> Letdetailscontactme(@Body RequestBody body);

    @POST ("api/v1/auth/payment")
    Observable<BaseCallBackBean> authpayment(@Body RequestBody body);

    @POST ("api/v1/auth/authpaymentvoucher")
    Observable<BaseCallBackBean> authpingzheng(@Body RequestBody body);


    /**
     * reasons targets order/cancel, cancelorder targets financialorder/cancel, and buycancel
     * targets AppFollow/cancel. These are three unrelated cancel endpoints.
     */
    @POST ("api/v1/order/cancel")
    Observable<BaseCallBackBean> reasons(@Body RequestBody body);

    /**
     * Starts the AppRelease group, which continues with user_release, contactmes, leasedetail and
     * agentreleasee. callimmediately uses a lower-case apprelease segment.
     */
    @POST ("api/v1/AppRelease/leaselist")
    Observable<BaseCallBackBean> leaselist(@Body RequestBody body);

    @POST ("api/v1/AppRelease/user_release")
    Observable<BaseCallBackBean> leaseRelease(@Body RequestBody body);

    @POST ("api/v1/AppRelease/contactmes")
    Observable<BaseCallBackBean> leasedetailscontactme(@Body RequestBody body);

    @POST ("api/v1/AppRelease/leasedetail")
    Observable<BaseCallBackBean> leasedetails(@Body RequestBody body);

    @POST ("api/v1/AppRelease/agentreleasee")
    Observable<BaseCallBackBean> agentreleasee(@Body RequestBody body);

    @POST ("api/v1/apprelease/callimmediately")
    Observable<BaseCallBackBean> callimmediately(@Body RequestBody body);


    @POST ("api/v1/ManagerOrder/againcontract")
    Observable<BaseCallBackBean> againcontract(@Body RequestBody body);

    @POST ("api/v1/ManagerOrder/againpaymentvoucher")
    Observable<BaseCallBackBean> againpaymentvoucher(@Body RequestBody body);


    /**
     * agentrelease under AppRent differs from agentreleasee under AppRelease by both group and
     * spelling.
     */
    @POST ("api/v1/AppRent/agentrelease")
    Observable<BaseCallBackBean> agentrelease(@Body RequestBody body);

    @POST ("api/v1/AppRent/apprent")
    Observable<BaseCallBackBean> apprent(@Body RequestBody body);


    @POST ("api/v1/AppRent/rentinfo")
    Observable<BaseCallBackBean> rentinfo(@Body RequestBody body);

    @POST ("api/v1/AppRent/call")
    Observable<BaseCallBackBean> rcall(@Body RequestBody body);

    /**
     * Many contactme paths exist, each under a different group: AppJobWanted, AppTransfer,
     * contactme, appsellcar (both contactme and contactmes), BuyyCar, AppRent, AppRelease,
     * ordergoods and others. Pick the method by its path, not its name.
     */
    @POST(value = "api/v1/AppJobWanted/contactme")
    Observable<BaseCallBackBean> jobwantedcontactme(@Body RequestBody body);

    @POST(value = "api/v1/AppTransfer/contactme")
    Observable<BaseCallBackBean> contactme(@Body RequestBody body);

    /**
     * Posts to the same contactme/contactme path as buycarcontactme further down.
     */
    @POST(value = "api/v1/contactme/contactme")
    Observable<BaseCallBackBean> contactmest(@Body RequestBody body);

    @POST("api/v1/appsellcar/contactme")
    Observable<BaseCallBackBean> sellconractme(@Body RequestBody body);


    @POST("api/v1/appsellcar/contactmes")
    Observable<BaseCallBackBean> maichecontactme(@Body RequestBody body);


    @POST("api/v1/appsellcar/phone")
    Observable<BaseCallBackBean> dial(@Body RequestBody body);

    @POST("api/v1/BuyyCar/contactmes")
    Observable<BaseCallBackBean> contactmes(@Body RequestBody body);

    /**
     * Despite its name, orderreceipt sits under the contactme group, at contactme/receipt.
     */
    @POST("api/v1/contactme/receipt")
    Observable<BaseCallBackBean> orderreceipt(@Body RequestBody body);

    @POST("api/v1/AppShops/loanlistdetail_call")
    Observable<BaseCallBackBean> loanlistdetail_call(@Body RequestBody body);

    @POST(" api/v1/AppShops/loanlistdetail_call")
    Observable<BaseCallBackBean> loanlistcontactme(@Body RequestBody body);

    @POST("api/v1/AppShops/loanlistdetail")
    Observable<BaseCallBackBean> loanlistdetail(@Body RequestBody body);

    /**
     * The renewalmanagement group also serves listdetails, upinfo (mapped to info), submission and
     * userreupload.
     */
    @POST("api/v1/renewalmanagement/renewal_list")
    Observable<BaseCallBackBean> renewal_list(@Body RequestBody body);

    @POST("api/v1/appinput/publication_management")
    Observable<BaseCallBackBean> publication_management(@Body RequestBody body);

    @POST("api/v1/renewalmanagement/listdetails")
    Observable<BaseCallBackBean> listdetails(@Body RequestBody body);

    @POST("api/v1/auth/authcontract")
    Observable<BaseCallBackBean> authhetong(@Body RequestBody body);

    /**
     * Uses lower-case appinput, while record and recorddetails above use AppInput. The exact
     * casing is sent as written.
     */
    @POST("api/v1/appinput/del")
    Observable<BaseCallBackBean> appinput_del(@Body RequestBody body);

    @POST("api/v1/auth/authrecord")
    Observable<BaseCallBackBean> authrecord(@Body RequestBody body);

    /**
     * shoplist targets goods/goodslist, a different path from appgoodslist used by the method near
     * the top.
     */
    @POST("api/v1/goods/goodslist")
    Observable<BaseCallBackBean> shoplist(@Body RequestBody body);

    @POST("api/v1/appshops/shop_goods")
    Observable<BaseCallBackBean> shop_goods(@Body RequestBody body);

    @POST("api/v1/appshops/myshopsdetal")
    Observable<BaseCallBackBean> myshopsdetal(@Body RequestBody body);

    @POST("api/v1/appshops/delgoods")
    Observable<BaseCallBackBean> delgoods(@Body RequestBody body);

    @POST("api/v1/appshops/myshops")
    Observable<BaseCallBackBean> myshops(@Body RequestBody body);


    @POST("api/v1/shop/cart_driver")
    Observable<BaseCallBackBean> cart_driver(@Body RequestBody body);

    @POST("api/v1/login/system_config")
    Observable<BaseCallBackBean> system_config(@Body RequestBody body);

    @POST("api/v1/AppTransfer/details")
    Observable<BaseCallBackBean> details(@Body RequestBody body);

    @POST("api/v1/appshops/contactme_shop")
    Observable<BaseCallBackBean> contactme_shop(@Body RequestBody body);

    @POST("api/v1/shop/parts_info")
    Observable<BaseCallBackBean> parts_info(@Body RequestBody body);

    @POST("api/v1/shop/repair_info")
    Observable<BaseCallBackBean> repair_info(@Body RequestBody body);

    @POST("api/v1/shop/shopInfo")
    Observable<BaseCallBackBean> shopInfo(@Body RequestBody body);

    @POST("api/v1/shop/selectinfo")
    Observable<BaseCallBackBean> selectinfo(@Body RequestBody body);

    @POST("api/v1/shop/azshoplist")
    Observable<BaseCallBackBean> azshoplist(@Body RequestBody body);


    /**
     * The setmeal method does not target this group. It posts to payment/purchased_package, while
     * getSetMeal uses AppSetmeal.
     */
    @POST("api/v1/setmeal/already_purchased")
    Observable<BaseCallBackBean> already_purchased(@Body RequestBody body);

    /**
     * getpayorder and payorder_app are distinct paths under the same pay segment.
     */
    @POST("api/v1/pay/getpayorder")
    Observable<BaseCallBackBean> getpayorder(@Body RequestBody body);

    /**
     * The homesearch group contains hotsearch, cleanup, search and homesearch itself, each as its
     * own path.
     */
    @POST("api/v1/homesearch/hotsearch")
    Observable<BaseCallBackBean> hotsearch(@Body RequestBody body);


    @POST("api/v1/homesearch/cleanup")
    Observable<BaseCallBackBean> cleanup(@Body RequestBody body);


    @POST("api/v1/homesearch/search")
    Observable<BaseCallBackBean> search(@Body RequestBody body);

    @POST("api/v1/homesearch/homesearch")
    Observable<BaseCallBackBean> homesearch(@Body RequestBody body);

    @POST("api/v1/AppSetmeal/getSetMeal")
    Observable<BaseCallBackBean> getSetMeal(@Body RequestBody body);

    @POST("api/v1/payment/purchased_package")
    Observable<BaseCallBackBean> setmeal(@Body RequestBody body);

    @POST(value = "api/v1/payment/payment")
    Observable<BaseCallBackBean> paymentpicture(@Body RequestBody body);

    @POST(value = "api/v1/payment/advertisset_record")
    Observable<BaseCallBackBean> advertisset_record(@Body RequestBody body);


    @POST(value = "api/v1/renewalmanagement/info")
    Observable<BaseCallBackBean> upinfo(@Body RequestBody body);

    @POST(value = "api/v1/renewalmanagement/submission")
    Observable<BaseCallBackBean> submission(@Body RequestBody body);

    /**
     * Complaint endpoints appear under both complaint and the capitalised Complaint. The
     * capitalised form is used by suggestions.
     */
    @POST(value = "api/v1/complaint/reply")
    Observable<BaseCallBackBean> reply(@Body RequestBody body);

    @POST("api/v1/releasemanager/uppershelf")
    Observable<BaseCallBackBean> uppershelf(@Body RequestBody body);


    @POST("api/v1/goods/operation")
    Observable<BaseCallBackBean> operation(@Body RequestBody body);

    @POST("api/v1/appmyshop/activation")
    Observable<BaseCallBackBean> activation(@Body RequestBody body);

    @POST("api/v1/AppGoodsOrder/goods_order_list")
    Observable<BaseCallBackBean> goodsorderlist(@Body RequestBody body);

    @POST("api/v1/AppGoodsOrder/erinnert")
    Observable<BaseCallBackBean> erinnert(@Body RequestBody body);

    /**
     * The method name receiving_time does not match its path, which ends in complete.
     */
    @POST("api/v1/AppGoodsOrder/complete")
    Observable<BaseCallBackBean> receiving_time(@Body RequestBody body);

    @POST("api/v1/ordergoods/ordergoods")
    Observable<BaseCallBackBean> goodssubmit(@Body RequestBody body);


    @POST("api/v1/ordergoods/contactme")
    Observable<BaseCallBackBean> goodcontactme(@Body RequestBody body);

    @POST("api/v1/ManagerOrder/sure")
    Observable<BaseCallBackBean> sure(@Body RequestBody body);

    @POST("api/v1/ManagerOrder/call")
    Observable<BaseCallBackBean> call(@Body RequestBody body);

    /**
     * Uses lower-case managerOrder, unlike the ManagerOrder group above. Retrofit sends this
     * casing unchanged.
     */
    @POST("api/v1/managerOrder/appcall")
    Observable<BaseCallBackBean> appcall(@Body RequestBody body);


    @POST("api/v1/Complaint/complaint")
    Observable<BaseCallBackBean> suggestions(@Body RequestBody body);

    @POST("api/v1/asset/contract")
    Observable<BaseCallBackBean> assetcontract(@Body RequestBody body);

    /**
     * appfollow and concern both post to AppFollow/appfollow, so they send identical requests.
     */
    @POST("api/v1/AppFollow/appfollow")
    Observable<BaseCallBackBean> appfollow(@Body RequestBody body);

    @POST("api/v1/AppFollow/appfollow")
    Observable<BaseCallBackBean> concern(@Body RequestBody body);

    @POST("api/v1/AppFollow/cancel")
    Observable<BaseCallBackBean> buycancel(@Body RequestBody body);

    @POST("api/v1/AppFollow/follows")
    Observable<BaseCallBackBean> myconcern(@Body RequestBody body);

    @POST("api/v1/AppTransfer/transfer")
    Observable<BaseCallBackBean> transfer(@Body RequestBody body);

    @POST("api/v1/AppTransfer/transferlist")
    Observable<BaseCallBackBean> transferlist(@Body RequestBody body);

    @POST("api/v1/AppFollow/followtotal")
    Observable<BaseCallBackBean> followtotal(@Body RequestBody body);

    @POST("api/v1/browse/details")
    Observable<BaseCallBackBean> browsedetails(@Body RequestBody body);

    /**
     * The capitalised Browse here differs in case only from the other browse paths.
     */
    @POST("api/v1/Browse/browsetotal")
    Observable<BaseCallBackBean> browsetotal(@Body RequestBody body);


    @POST("api/v1/complaint/getcomplaintlist")
    Observable<BaseCallBackBean> getcomplaintlist(@Body RequestBody body);

    @POST("api/v1/complaint/getcomplaintdetail")
    Observable<BaseCallBackBean> getcomplaintdetail(@Body RequestBody body);

    /**
     * sellcar targets car_search, while sellcarmate, sellcarinfo and selldetails map to
     * sellcarmate, carinfo and details in the same AppSellCar group.
     */
    @POST("api/v1/AppSellCar/car_search")
    Observable<BaseCallBackBean> sellcar(@Body RequestBody body);

    @POST("api/v1/browse/cleardata")
    Observable<BaseCallBackBean> cleardata(@Body RequestBody body);

    //重新提交资料
    @POST("api/v1/renewalmanagement/userreupload")
    Observable<BaseCallBackBean> userreupload(@Body RequestBody body);
    //获得二级团队数据
    @POST("api/v1/AppRecommend/secondaryteam")
    Observable<BaseCallBackBean> secondaryteam(@Body RequestBody body);

    @POST("api/v1/appfile/appcallback")
    Observable<BaseCallBackBean> sellcarimg(@Body RequestBody body);

    @POST("api/v1/AppRecommend/team")
    Observable<BaseCallBackBean> team(@Body RequestBody body);

    //二手车列表
    @POST("api/v1/AppSellCar/sellcarmate")
    Observable<BaseCallBackBean> sellcarmate(@Body RequestBody body);


    @POST("api/v1/AppSellCar/carinfo")
    Observable<BaseCallBackBean> sellcarinfo(@Body RequestBody body);


    @POST("api/v1/AppSellCar/details")
    Observable<BaseCallBackBean> selldetails(@Body RequestBody body);

    //上架购车列表
    @POST("api/v1/BuyyCar/maiche")
    Observable<BaseCallBackBean> buycars(@Body RequestBody body);


    /**
     * In the BuyyCar group, carsrelease targets lookcar and lookcar_delivery has its own path.
     * buycar and buycardetails both target info and so send identical requests.
     */
    @POST("api/v1/BuyyCar/lookcar")
    Observable<BaseCallBackBean> carsrelease(@Body RequestBody body);

    @POST("api/v1/BuyyCar/lookcar_delivery")
    Observable<BaseCallBackBean> lookcar_delivery(@Body RequestBody body);

    @POST("api/v1/BuyyCar/info")
    Observable<BaseCallBackBean> buycar(@Body RequestBody body);

    @POST("api/v1/BuyyCar/matching")
    Observable<BaseCallBackBean> buycarmate(@Body RequestBody body);

    @POST("api/v1/BuyyCar/phone")
    Observable<BaseCallBackBean> BuyyCarPhone(@Body RequestBody body);

    //用户退出关闭websoket
    @POST("api/v1/login/closewebsoket")
    Observable<BaseCallBackBean> closewebsoket(@Body RequestBody body);

    //租车列表
    @POST("api/v1/AppRent/matching")
    Observable<BaseCallBackBean> releasecarmate(@Body RequestBody body);

    @POST(" api/v1/AppRelease/matching")
    Observable<BaseCallBackBean> releasecarmate2(@Body RequestBody body);

    @POST("api/v1/AppRent/phone")
    Observable<BaseCallBackBean> rentPhone(@Body RequestBody body);

    @POST("api/v1/contactme/contactme")
    Observable<BaseCallBackBean> buycarcontactme(@Body RequestBody body);

    @POST("api/v1/BuyyCar/info")
    Observable<BaseCallBackBean> buycardetails(@Body RequestBody body);

    @POST("api/v1/AppTransfer/matching")
    Observable<BaseCallBackBean> matching(@Body RequestBody body);

    /**
     * last_record exists under auth, upgrade and asset. authlast_record, last_record and
     * asset_last_record each select one of these by group.
     */
    @POST("api/v1/auth/last_record")
    Observable<BaseCallBackBean> authlast_record(@Body RequestBody body);

    @POST("api/v1/upgrade/last_record")
    Observable<BaseCallBackBean> last_record(@Body RequestBody body);

    /**
     * chooseCity maps to province/get_address rather than to a city path.
     */
    @POST("api/v1/province/get_address")
    Observable<BaseCallBackBean> chooseCity(@Body RequestBody body);

    @POST("api/v1/province/addmodel")
    Observable<BaseCallBackBean> addmodel(@Body RequestBody body);

    @POST("api/v1/province/specific_model")
    Observable<BaseCallBackBean> specific_model(@Body RequestBody body);

    @POST("api/v1/img/imgs")
    Observable<BaseCallBackBean> imgs(@Body RequestBody body);

    @POST("api/v1/rotationchart/selectphoto")
    Observable<BaseCallBackBean> rotationchart(@Body RequestBody body);

    /**
     * Starts the invitationcode group. It runs through info, invitation, activationinvitationcode,
     * introduce, incomeinfo, cardinfo, selectcardinfo and judge, then selectcode,
     * freeinvitationcode, facilitate and activitytime further on.
     */
    @POST("api/v1/invitationcode/generateurl")
    Observable<BaseCallBackBean> generateurl(@Body RequestBody body);

    @POST("api/v1/invitationcode/info")
    Observable<BaseCallBackBean> info(@Body RequestBody body);

    @POST("api/v1/invitationcode/invitation")
    Observable<BaseCallBackBean> invitation(@Body RequestBody body);

    @POST("api/v1/invitationcode/activationinvitationcode")
    Observable<BaseCallBackBean> activationinvitationcode(@Body RequestBody body);

    @POST("api/v1/invitationcode/introduce")
    Observable<BaseCallBackBean> introduce(@Body RequestBody body);

    @POST("api/v1/invitationcode/incomeinfo")
    Observable<BaseCallBackBean> incomeinfo(@Body RequestBody body);

    @POST("api/v1/invitationcode/cardinfo")
    Observable<BaseCallBackBean> cardinfo(@Body RequestBody body);

    @POST("api/v1/invitationcode/selectcardinfo")
    Observable<BaseCallBackBean> selectcardinfo(@Body RequestBody body);

    @POST("api/v1/invitationcode/judge")
    Observable<BaseCallBackBean> judge(@Body RequestBody body);

    @POST("api/v1/province/version")
    Observable<BaseCallBackBean> version(@Body RequestBody body);

    /**
     * The AppInitData methods prefix their names with initData so they stay distinct from the
     * province, city, area and brand methods, which use other paths.
     */
    @POST("api/v1/AppInitData/province")
    Observable<BaseCallBackBean> initDataProvince(@Body RequestBody body);

    @POST("api/v1/AppInitData/city")
    Observable<BaseCallBackBean> initDataCity(@Body RequestBody body);

    @POST("api/v1/AppInitData/area")
    Observable<BaseCallBackBean> initDataArea(@Body RequestBody body);

    @POST("api/v1/AppInitData/brand")
    Observable<BaseCallBackBean> initDataBrand(@Body RequestBody body);


    /**
     * The asset group covers financial_audit, asset, last_record and assetdetails. assetcontract,
     * declared earlier, also targets asset/contract.
     */
    @POST("api/v1/asset/financial_audit")
    Observable<BaseCallBackBean> financial_audit( @Body RequestBody body);

    @POST("api/v1/asset/asset")
    Observable<BaseCallBackBean> asset( @Body RequestBody body);
    @POST("api/v1/asset/last_record")
    Observable<BaseCallBackBean> asset_last_record( @Body RequestBody body);

    @POST("api/v1/asset/assetdetails")
    Observable<BaseCallBackBean> assetdetails( @Body RequestBody body);

    @POST("api/v1/complaint/directcomplaint")
    Observable<BaseCallBackBean> directcomplaint( @Body RequestBody body);


    @POST("api/v1/invitationcode/selectcode")
    Observable<BaseCallBackBean> selectcode( @Body RequestBody body);

    @POST("api/v1/invitationcode/freeinvitationcode")
    Observable<BaseCallBackBean> freeinvitationcode( @Body RequestBody body);


    @POST("api/v1/invitationcode/facilitate")
    Observable<BaseCallBackBean> facilitate( @Body RequestBody body);

    @POST("api/v1/invitationcode/activitytime")
    Observable<BaseCallBackBean> activitytime( @Body RequestBody body);

    /**
     * adminlogin and login are separate endpoints under the same login segment.
     */
    @POST("api/v1/login/adminlogin")
    Observable<BaseCallBackBean> adminlogin( @Body RequestBody body);

    //与我相关---运营中心消息---订单消息
    @POST("api/v1/news/ordernews")
    Observable<BaseCallBackBean> ordernews( @Body RequestBody body);

    //与我相关---运营中心消息---订单消息---info
    @POST("api/v1/news/info")
    Observable<BaseCallBackBean> ordernewsinfo( @Body RequestBody body);

    /**
     * The news group continues with the unread-count and detail methods that follow. order_details
     * here is a different path from AppOrderDetails/orderdetails.
     */
    @POST("api/v1/news/news")
    Observable<BaseCallBackBean> news( @Body RequestBody body);

    //与我相关---运营中心消息---未读消息
    @POST("api/v1/news/unread")
    Observable<BaseCallBackBean> unread( @Body RequestBody body);

    //与我相关---运营中心消息---单个消息列表详情
    @POST("api/v1/news/clickdetails")
    Observable<BaseCallBackBean> clickdetails( @Body RequestBody body);


    //获取所有未读消息数量接口
    @POST("api/v1/news/noticeunread")
    Observable<BaseCallBackBean> noticeunread( @Body RequestBody body);

    //获取订单消息未读数量接口
    @POST("api/v1/news/orderunread")
    Observable<BaseCallBackBean> orderunread( @Body RequestBody body);

    @POST("api/v1/news/order_details")
    Observable<BaseCallBackBean> order_details( @Body RequestBody body);

    @POST("api/v1/AppOrderDetails/orderdetails")
    Observable<BaseCallBackBean> orderdetails( @Body RequestBody body);

    //签署新合同接口
    @POST("api/v1/upgrade/upgradecontract")
    Observable<BaseCallBackBean> upcontract( @Body RequestBody body);

    //签署新合同升级补差
    @POST("api/v1/upgrade/chajia")
    Observable<BaseCallBackBean> chajia( @Body RequestBody body);

    /**
     * Belongs to the upgrade group, along with upgradepayment (upgrade/payment) and upgraderecord.
     */
    @POST("api/v1/upgrade/upgradedetails")
    Observable<BaseCallBackBean> upgradedetails( @Body RequestBody body);

    @POST("api/v1/upgrade/payment")
    Observable<BaseCallBackBean> upgradepayment( @Body RequestBody body);

    @POST("api/v1/upgrade/upgraderecord")
    Observable<BaseCallBackBean> upgraderecord( @Body RequestBody body);


    @POST("api/v1/shop/launch_product")
    Observable<BaseCallBackBean> launch_product( @Body RequestBody body);

    /**
     * The method named shop actually targets shop/shoplist.
     */
    @POST("api/v1/shop/shoplist")
    Observable<BaseCallBackBean> shop(@Body RequestBody body);

    /**
     * approved and businessaudit_list share the businessaudit segment.
     */
    @POST("api/v1/businessaudit/approved")
    Observable<BaseCallBackBean> approved(@Body RequestBody body);

    @POST("api/v1/businessaudit/businessaudit_list")
    Observable<BaseCallBackBean> businessaudit_list(@Body RequestBody body);

    @POST("api/v1/financialorder/cancel")
    Observable<BaseCallBackBean> cancelorder(@Body RequestBody body);

    /**
     * message sits under the auth group.
     */
    @POST("api/v1/auth/message")
    Observable<BaseCallBackBean> message(@Body RequestBody body);

    @POST("api/v1/pay/payorder_app")
    Observable<BaseCallBackBean> payorder_app(@Body RequestBody body);

    /**
     * querys targets UserManager and keeps the same one-body signature as every other
     * non-multipart method in the interface.
     */
    @POST("api/v1/UserManager/querys")
    Observable<BaseCallBackBean> querys(@Body RequestBody body);

}
