/*
 * Holds the server addresses and the relative endpoint paths that callers complete with ids and
 * query values. It also lazily builds two cached Retrofit instances over URL_BASE1 with Gson
 * conversion, which differ only in their timeouts. Paths passed as @Url values resolve against
 * URL_BASE1. Each instance is built on the first call to its getter and then reused, so
 * reassigning URL_BASE1 later does not reach a client that is already built.
 */
package com.melvalin.haatdriver.retroutils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Appurl {

    /**
     * Non-final, but a reassignment only affects a client built after it. Retrofit requires a base
     * URL that ends in a slash, as this one does.
     */
    public static String URL_BASE1 = "https://driver-app.courier-service.example/";
    public static String URL_BASE_TESTER1 = "https://staging.courier-service.example/";
    public static String URL_BASE_TESTER1_EXTRA1 = "https://staging.courier-service.example/";
    public static String URL_BASE_TESTER1_EXTRA2 = "https://staging.courier-service.example//";
    public static String URL_BASE_TESTER1_EXTRA3 = "https://staging.courier-service.example";


    /**
     * Prefix only: the caller appends the phone number, so URL_LOGIN + value makes that value the
     * Phonenumber query parameter.
     */
    public static final String URL_LOGIN = "api/driver/login?Phonenumber=";
    public static final String URL_PROFILE = "api/driver/profile";
    public static final String URL_TRACK_LOCATION = "api/driver/TrackLocation?latitude=";
    public static final String URL_GET_MAIN_HOME_DATA_LAT_LNG = "api/restaurantsData/v2/MainPageByLatlong?latitude=0.0&longitude=0.0";
    /**
     * Ends with ?, so the caller appends the whole query string as name=value pairs joined by &.
     */
    public static String URL_GET_CHAT_LAST_MESSAGES = "api/Chat/GetHistory?";

    public static final String URL_GET_ORDER_CLIENT_NO = "api/driver/client-phonenumber?";

    public static final String URL_GET_SELECT_AREAS = "api/restaurantsdata/areas";
    public static final String URL_ACCOUNT_CURRENT_MONTH = "api/driver/Account/dates?from=";
    public static final String URL_ACCOUNT_PREVIOUS_MONTH = "api/driver/Account/months?lastMonth=";
    /**
     * Ends with a slash, so the appended day becomes a path segment, not a query value.
     */
    public static final String URL_ACCOUNT_DAY = "api/driver/Account/day/";
    public static String URL_BALANCE_HISTORY_SELECTED_DATE = "api/Driver/DailyShiftsOrders?day=";
    public static final String URL_SUMMARY = "api/driver/RefundChargeBalance";
    public static String URL_BALANCE_HISTORY = "api/Driver/BalanceByPeriodicity/";
    public static String REFUND_REQUEST = "api/driver/RefundRequests/";
    public static String URL_REFUND = "api/Driver/RefundRequest";
    public static String PostUpdateRefund = "api/Driver/RefundPriceAndReason";
    public static String GetAppVersionCode = "api/driver/AppSettings";


    public static String URL_POST_ACCEPT_PLATFORM_CONDITIONS = "api/driver/AcceptPlatformConditions?";
    public static String URL_GET_PUBLIC_IP_ADDRESS = "https://api.ipify.org/?format=json";
    /**
     * Not joined to URL_BASE1: the Directions service's base. CurrentOrderFragment appends
     * "json?origin=…&destination=…".
     */
    public static String URL_DIRECTIONS = "https://maps.googleapis.com/maps/api/directions/";
    public static String CHARGE_REQUEST = "api/driver/ChargeApproval";
    /**
     * Same path text as CHARGE_REQUEST; only the HTTP verb of the method it is passed to tells the
     * two requests apart.
     */
    public static String CHARGE_REQUEST_STATUS_CHANGE = "api/driver/ChargeApproval";


    /**
     * Each field is null until its getter first runs. Each is assigned only inside that getter and
     * never reset, so the first build lasts for the life of the process.
     */
    private static Retrofit retrofit, retrofitSplash;

    public static Retrofit getClient1() {
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // OkHttp applies these limits per connect, write and read operation, so a slow but
            // steady response can take longer than 60 seconds in total.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);

            retrofit = new retrofit2.Retrofit.Builder()
                    .baseUrl(URL_BASE1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        }
        return retrofit;
    }

    /**
     * Same as getClient1 but with 7-second limits, so a stalled server fails the call quickly. It
     * is a separate OkHttpClient with its own connection pool.
     */
    public static Retrofit getClient1Splash() {
        if (retrofitSplash == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .connectTimeout(7, TimeUnit.SECONDS)
                    .writeTimeout(7, TimeUnit.SECONDS)
                    .readTimeout(7, TimeUnit.SECONDS);

            retrofitSplash = new retrofit2.Retrofit.Builder()
                    .baseUrl(URL_BASE1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        }
        return retrofitSplash;
    }

    public static final String URL_GET_DRIVER_AREAS = "api/driver/Areas";
    public static final String URL_GET_DRIVER_AREAS_NEW = "api/driver/DriverAreas";
    /**
     * Leading slash: Retrofit resolves the path from the host root. This matches the unslashed
     * paths only because URL_BASE1 has nothing after the host.
     */
    public static final String URL_PUT_SERVING_AREA_NEW = "/api/driver/DriverAreas?driverAreaId=";

    /* ################   orders  ################*/
    public static final String URL_GET_CURRENT_ORDERS = "api/driver/GetCurrentOrders/";
    /**
     * Trailing slash: the caller's value becomes a path segment.
     */
    public static final String URL_GET_COMPLETED_ORDERS = "api/driver/GetCompletedOrders/";
    public static final String URL_GET_WAITING_ORDERS = "api/driver/GetWaitingOrders/";
    /**
     * The query names here vary in case (OrderId, orderId, orderid, Orderid). The strings are sent
     * exactly as written, so copy each spelling as it is.
     */
    public static final String URL_ACCEPT_ORDER = "api/driver/acceptOrder?OrderId=";
    public static final String URL_REJECT_ORDER = "api/driver/RejectOrder?OrderId=";
    public static final String URL_PICKED_UP_ORDER = "api/driver/PickedUpOrder?orderId=";
    public static final String URL_ARRIVED_ORDER = "api/driver/ArrivedOrder?orderId=";
    public static final String URL_ASSIGN_SUGGESTED_DRIVER = "api/driver/AssignSuggestedDriver?orderId=";
    public static final String URL_CLIENT_REVIEW = "api/driver/ClientReview?orderId=";
    public static final String URL_WAIT_ON_THE_DOOR = "api/driver/WaitingOnTheDoor?Orderid=";
    public static final String URL_ADD_EXTINTION_TIME = "api/driver/AddExtintionTime?OrderId=";
    public static final String URL_POST_ASSIGN_OTHER_DRIVER = "api/driver/AssignOtherDriver?orderid=";
    /**
     * Identical to URL_POST_ASSIGN_OTHER_DRIVER; the GET or POST method it is passed to decides
     * the request.
     */
    public static final String URL_GET_DRIVER_LIST = "api/driver/AssignOtherDriver?orderid=";
    public static final String URL_ACCEPT_ORDER_NEW = "api/driver/v1/Acceptorder?orderid=";
    public static final String URL_REJECT_ORDER_NEW = "api/driver/v1/Rejectorder?orderid=";


    public static final String URL_ADD_DEVICE_TOKEN = "api/driver/AddDeviceToken?DeviceToken=";
    public static final String URL_DELETE_DEVICE_TOKEN = "api/driver/DeleteDeviceToken?DeviceToken=";
    public static final String URL_ORDER_DETAILS_ID = "api/driver/v2/Ordermealdetails/";


    /* ################   orders  ################*/

    public static final String URL_STATUS = "api/driver/Updatestatus?Status=";
    public static final String URL_GET_AREA_STATUS = "api/Driver/area-status";
    public static final String URL_GET_AREA_STATUS_DISTANCE_WISE = "api/driver/areas-status";
    public static final String URL_GET_SHIFT_FOR_DRIVER = "/api/driver/GetShiftsForDriver?";

    public static final String URL_PUT_SHIFT_CATCH = "api/driver/SchedulingDriver?ShiftId=";
    public static final String URL_PUT_SHIFT_RELEASE = "api/driver/ReleaseDriverShift?ShiftId=";
    public static final String URL_PUT_SERVING_AREA = "/api/driver/ServingArea?areaId=";

    public static final String URL_PUT_LANGUAGES = "api/Driver/language";

    public static final String URL_REGISTER = "api/driver/RegisterDriverRequest";
    public static final String URL_DELETE_DRIVER = "api/drivers";
    /**
     * Not an HTTP path: an MQTT address over TLS on port 8883, which Retrofit cannot use.
     */
    public static String SOCKET_URL_MQTT = "ssl://mqtt.courier-broker.example:8883";

    public static final String URL_UPDATE_ORDER_STATUS = "api/Drivers/tasks?";


    public static final String URL_GET_WAITING_CURRENT_TASKS = "api/Drivers/tasks";
    public static final String URL_GET_WAITING_CURRENT_ORDERS = "api/Drivers/tasks/current/";
    public static final String URL_WAIT_DRIVER_ORDER = "api/driver/ArrivedRestaurant?orderid=";

}
