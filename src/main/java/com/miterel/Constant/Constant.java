/*
 * Holds shared values for the admin screens: a server base address with the relative script names
 * of each endpoint, row tags, the status strings that server data is compared against, and a
 * handler delay. All fields are public static and non-final, so any class can read or reassign
 * them.
 */
package com.miterel.Constant;

public class Constant {
    /**
     * Ends with a slash and none of the endpoint names start with one, so concatenating, e.g.
     * BASE_URL + API_LOGIN, yields a complete script path.
     */
    public static String BASE_URL = "http://food-orders.example/API/admin/";

    public static String API_LOGIN = "api_login.php";
    public static String API_SIGNUP = "api_signup.php";

    public static String API_MY_ORDER = "api_my_orders.php";
    public static String API_RECEIVED_ORDERS = "api_received_orders.php";

    public static String API_RECEIPT = "receipt.php";

    public static String API_ORDER_REPORT = "api_order_report.php";
    public static String API_ORDER_ACTION = "api_order_action.php";

    public static String API_TIME_STATUS = "api_time_status.php";
    public static String API_FETCH_TAKEAWAY_STATUS = "fetch_takeaway_status.php";

    public static String API_AREA = "api_area_codes.php";
    public static String API_AREA_DELETE = "api_delete_area.php";
    public static String API_AREA_EDIT = "api_edit_area.php";
    public static String API_AREA_ADD = "api_add_area.php";

    public static String API_ADD_TAKEAWAY_TIME = "add_takeaway_time.php";

    public static String API_USER_REPORT = "api_user_report.php";

    public static String API_ADD_TAKEAWAY_STATUS = "add_takeaway_status.php";

    public static String API_SUPPORT = "support.php";
    public static String API_SEND_MSG_TO_ALL_CUSTOMER = "send_msg_to_all_customer.php";

    public static String API_UPDATE_INFO = "api_update_info.php";
    public static String API_SEND_MSG_TO_CUSTOMER = "send_msg_to_customer.php";
    public static String API_FETCH_TAKEAWAY_DISCOUNT = "api_fetch_takeaway_discount.php";
    public static String API_DELETE_DISCOUNT = "delete_discount.php";
    public static String API_ADD_DISCOUNT = "api_add_discount.php";

    /**
     * AdapterReceived sets these as the tag on an order's status icon: collection when the payment
     * method is exactly Collection, delivery for every other method.
     */
    public static String TAG_COLLECTION = "collection";
    public static String TAG_DELIVERY = "delivery";

    public static String DEVICE_NAME = "Android";


    /**
     * Compared with case-sensitive equals against order status text; AdapterReceived shows the
     * status icon and green text only when the status equals accepted.
     */
    public static String status_accepted = "accepted";
    public static String status_rejected = "rejected";

    /**
     * AdapterStatus and AdapterTime test server status values against active only; any other
     * value, inactive included, is drawn as offline.
     */
    public static String status_active = "active";
    public static String status_inactive = "inactive";

    /**
     * Display labels shown in place of the lowercase active and inactive values.
     */
    public static String status_online = "Online";
    public static String status_offline = "Offline";

    /**
     * Evaluates to 60 * 1000 = 60000.
     */
    public static int handlerBackTime = 60 * 1000;
    //GCM sender id from the Google API Console
    public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
}
