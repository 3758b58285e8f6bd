/*
 * Static helpers for an Android chat client: connectivity checks, dialogs and toasts, event
 * sounds, time-zone and timestamp conversion, input validation, and lookups from country names,
 * browser names and device codes to drawable resources. State lives in static fields shared across
 * calls: the last loading dialog and alert builder, one MediaPlayer reused by every sound, one
 * connectivity receiver, and lookup tables filled in static initializers. The paired calls depend
 * on order: showLoadingDialog must run before hideLoadingDialog, and registerNetworkService before
 * unregisterNetworkService on the same context. The country table is rebuilt on each call and
 * feeds both the flag lookup and the sorted picker list. The time helpers resolve an hour offset
 * to a zone ID through the fixed offset table.
 */
package com.minomex.www.carchat.Utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.widget.Toast;

import com.minomex.www.carchat.Config.AppConfig;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Enum._AppCategory;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models._Enum._Sounds;
import com.minomex.www.carchat.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.jsoup.Jsoup;

public class AppUtils {

    /**
     * The single receiver shared by registerNetworkService and unregisterNetworkService.
     * Unregistering only works on the same object that was registered, so it is kept static rather
     * than created per call.
     */
    private static NetworkStateReceiver receiver = new NetworkStateReceiver();
    /**
     * Matches the connectivity-change broadcast action and is paired with the receiver above when
     * registering.
     */
    private static IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

    /**
     * Returns true only when the system has an active network and that network reports itself
     * connected. With no network, getActiveNetworkInfo returns null and the result is false. This
     * reflects the local link state, not whether any remote host answers.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Delegates to the application singleton's storage manager, so whatever that database holds is
     * removed in one call.
     */
    public static void clearUserAuthAndData() {
        CWApplication.getInstance().getStorageManager().clearDatabase();
    }

    /**
     * Cancels every notification this app has posted; the null check covers a missing service.
     */
    public static void clearNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) notificationManager.cancelAll();
    }

    /**
     * Holds only the most recently shown loading dialog. Showing a second one replaces the
     * reference, so hideLoadingDialog then dismisses just the newer dialog.
     */
    public static ProgressDialog progressDialog;

    /**
     * Creates a fresh dialog on each call. The context must be able to host a window, and
     * cancellable decides whether the user can close the dialog.
     */
    public static void showLoadingDialog(Context context, String message, boolean cancellable) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancellable);
        progressDialog.show();
    }

    /**
     * Must follow showLoadingDialog, since it dismisses whatever progressDialog currently points
     * to.
     */
    public static void hideLoadingDialog() {
        progressDialog.dismiss();
    }

    /**
     * Reassigned on every showInfoDialog call, so it holds the builder from the last call only.
     */
    public static AlertDialog.Builder builder;

    /**
     * Builds a one-button dialog whose OK button only dismisses it. The message is set on the
     * created dialog rather than on the builder.
     */
    public static void showInfoDialog(Context context, String title, String message) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    /**
     * Parses a UTC timestamp with millisecond precision and a literal Z, returning epoch
     * milliseconds. Because the formatter zone is forced to UTC, "...T10:00:00.000Z" gives the
     * instant at 10:00 UTC on any device. A string without the ".SSS" part, or with a numeric
     * offset instead of Z, fails to parse, and the method returns 0 after printing the stack
     * trace. Callers therefore cannot tell a failure from the epoch itself.
     */
    @SuppressLint("SimpleDateFormat")
    public static long getTimeFromJSONString(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long ret = 0;
        try {
            Date d = sdf.parse(dateTime);
            ret = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Runs one ping through the shell binary and blocks until the process exits; an exit code of 0
     * means a reply came back. Any IO or interruption failure yields false. This is an instance
     * method, so it needs an AppUtils object.
     */
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Jsoup parses the markup and returns only its visible text: tags are dropped, entities
     * decoded and whitespace collapsed. For example, "<p>a &amp;  b</p>" becomes "a & b".
     */
    public static String html2text(String html) {
        return Jsoup.parse(html).text();
    }

    /**
     * Copies into a new ArrayList, so the input collection is left unchanged. Collections.sort
     * uses natural ordering and is stable, so equal elements keep their iteration order.
     */
    public static <T extends Comparable<? super T>> List<T> asSortedList(Collection<T> c) {
        List<T> list = new ArrayList<T>(c);
        Collections.sort(list);
        return list;
    }

    /**
     * Only null and zero length count as empty; " " returns false.
     */
    public static boolean isStringNullOrEmpty(String string) {
        return string == null || string.equals("");
    }

    public static boolean isValidEmailAddress(String email) {
        String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Inserts dashes into the first run of at least seven digits, split as three, three, then the
     * rest: "5551234567" becomes "555-123-4567". Input with no such run, such as "555 123 4567",
     * comes back unchanged. Only the first matching run is rewritten.
     */
    public static String formatPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.equals("")) return "";
        phoneNumber = phoneNumber.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "$1-$2-$3");
        return phoneNumber;
    }

    /**
     * The one player shared by every playSound call. Only one sound plays at a time, because each
     * call stops and releases the previous player before creating a new one.
     */
    @SuppressWarnings("DanglingJavadoc")
    private static MediaPlayer mediaPlayer;

    /**
     * Each case loads a raw resource with the application context, so playback does not depend on
     * any Activity being alive, then sets both channels to full volume and starts. An enum value
     * without a case still releases the previous player but plays nothing. IllegalStateException
     * is printed; other exceptions are ignored.
     */
    public static void playSound(_Sounds sound) {
        try {

            Context mAppContext = CWApplication.getInstance().getApplicationContext();

            // Stopping and releasing before reassigning frees the earlier player's native
            // resources. Without this step, each call would leave a player holding them.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            switch (sound) {
                case chat_request:
                    /**Play Chat Invitation Sound*/
                    mediaPlayer = MediaPlayer.create(mAppContext, R.raw.chat_request);
                    try {
                        // 1f is the top of the 0-to-1 range MediaPlayer accepts, scaled against
                        // the stream's own volume rather than overriding it.
                        mediaPlayer.setVolume(1f, 1f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.start();
                    break;
                case system_alert:
                    //below statement is to play the Alert Sound
                    mediaPlayer = MediaPlayer.create(mAppContext, R.raw.system_alert);
                    try {
                        mediaPlayer.setVolume(1f, 1f);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    mediaPlayer.start();
                    break;
                case prospect_detected:
                    /**Play Prospect Detected Sound*/
                    mediaPlayer = MediaPlayer.create(mAppContext, R.raw.prospect_detected);
                    try {
                        mediaPlayer.setVolume(1f, 1f);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    mediaPlayer.start();
                    break;
                case operator_logout:
                    /**Play operator logout sound*/
                    mediaPlayer = MediaPlayer.create(mAppContext, R.raw.operator_logout);
                    try {
                        mediaPlayer.setVolume(1f, 1f);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    mediaPlayer.start();
                    break;
                case operator_login:
                    /**Play operator login sound*/
                    mediaPlayer = MediaPlayer.create(mAppContext, R.raw.operator_login);
                    try {
                        mediaPlayer.setVolume(1f, 1f);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    mediaPlayer.start();
                    break;
                case message_received:
                    /**Play New Message Arrival Sound*/
                    mediaPlayer = MediaPlayer.create(mAppContext, R.raw.message_received);
                    try {
                        mediaPlayer.setVolume(1f, 1f);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    mediaPlayer.start();
                    break;
                case new_visitor_entry:
                    /**Play New Visitor arrival Sound*/
                    mediaPlayer = MediaPlayer.create(mAppContext, R.raw.new_visitor_entry);
                    try {
                        mediaPlayer.setVolume(1f, 1f);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    mediaPlayer.start();
                    break;


                default:
                    break;
            }

        }
        catch (IllegalStateException ia) {
            ia.printStackTrace();
        } catch (Exception e4) {
        }
    }

    /**
     * Maps a UTC offset in hours to a zone ID. Lookup needs exact double equality: 5.5 finds
     * "Asia/Calcutta", but 5.75 finds nothing, so getSubscriberTimeZoneFromStore returns "UTC".
     */
    private static HashMap<Double, String> timeZoneMap = new HashMap<>();

    static {
        timeZoneMap.put(-12.0, "Pacific/Kwajalein");
        timeZoneMap.put(-11.0, "Pacific/Midway");
        timeZoneMap.put(-10.0, "US/Hawaii");
        timeZoneMap.put(-9.0, "US/Alaska");
        timeZoneMap.put(-8.0, "Canada/Pacific");
        timeZoneMap.put(-7.0, "US/Mountain");
        timeZoneMap.put(-6.0, "Canada/Central");
        timeZoneMap.put(-5.0, "Canada/Eastern");
        timeZoneMap.put(-4.0, "Canada/Atlantic");
        timeZoneMap.put(-3.5, "Canada/Newfoundland");
        timeZoneMap.put(-3.0, "America/Sao_Paulo");
        timeZoneMap.put(-2.0, "Brazil/DeNoronha");
        timeZoneMap.put(-1.0, "Atlantic/Azores");
        timeZoneMap.put(-0.0, "Europe/London");
        timeZoneMap.put(+1.0, "Europe/Brussels");
        timeZoneMap.put(+2.0, "Europe/Kaliningrad");
        timeZoneMap.put(+3.0, "Asia/Baghdad");
        timeZoneMap.put(+3.5, "Asia/Tehran");
        timeZoneMap.put(+4.0, "Asia/Muscat");
        timeZoneMap.put(+4.5, "Asia/Kabul");
        timeZoneMap.put(+5.0, "Asia/Karachi");
        timeZoneMap.put(+5.5, "Asia/Calcutta");
        timeZoneMap.put(+5.8, "Asia/Dhaka");
        timeZoneMap.put(+6.0, "Asia/Almaty");
        timeZoneMap.put(+7.0, "Asia/Bangkok");
        timeZoneMap.put(+8.0, "Asia/Singapore");
        timeZoneMap.put(+9.0, "Asia/Tokyo");
        timeZoneMap.put(+9.5, "Australia/Adelaide");
        timeZoneMap.put(10.0, "Asia/Vladivostok");
        timeZoneMap.put(11.0, "Asia/Magadan");
        timeZoneMap.put(12.0, "Pacific/Auckland");
    }

    /**
     * Rebuilds the whole country map on each call. A null name fails the exact match, skips the
     * substring loop and falls through to the "Unknown" image.
     */
    public static int getCountryFlag(String countryName) {
        int imgResource = -1;
        String country;
        HashMap<String, Integer> map = getCountryImageResources();
        // An exact, case-insensitive key match wins first. Otherwise HashMap iteration order is
        // unspecified, so when several keys contain the name, which one wins is arbitrary. "Guin"
        // matches "Equatorial Guinea", "Guinea-Bissau" and "Papua New Guinea". An empty name is
        // contained in every key and returns whichever entry comes first.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(countryName)) return entry.getValue();
        }
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            country = entry.getKey();
            // Both sides are lowercased, so "germ" finds "Germany".
            if (countryName != null && country.toLowerCase().contains(countryName.toLowerCase())) {
                imgResource = entry.getValue();
                return imgResource;
            }
        }
        // Reached when no key equals or contains the name, e.g. "Atlantis".
        return map.get("Unknown");
    }

    /**
     * Keys are display names exactly as spelled here. Several names share one drawable, such as
     * "United States" and "United States of America". A new map is built on every call, so each
     * caller gets its own copy to read or modify.
     */
    private static HashMap<String, Integer> getCountryImageResources() {
        HashMap<String, Integer> imgs = new HashMap<>();
        imgs.put("Unknown", R.drawable.unknowncountry);
        imgs.put("Afghanistan", R.drawable.afghanistan);
        imgs.put("African Union(OAS)", R.drawable.africanunion_oas);
        imgs.put("Albania", R.drawable.albania);
        imgs.put("Algeria", R.drawable.algeria);
        imgs.put("American Samoa", R.drawable.american_samoa);
        imgs.put("Andorra", R.drawable.andorra);
        imgs.put("Angola", R.drawable.angola);
        imgs.put("Anguilla", R.drawable.anguilla);
        imgs.put("Antarctica", R.drawable.antarctica);
        imgs.put("Antigua & Barbuda", R.drawable.antiguaandbarbuda);
        imgs.put("Arab League", R.drawable.arab_league);
        imgs.put("Argentina", R.drawable.argentina);
        imgs.put("Armenia", R.drawable.armenia);
        imgs.put("Aruba", R.drawable.aruba);
        imgs.put("ASEAN", R.drawable.asean);
        imgs.put("Austria", R.drawable.austria);
        imgs.put("Azerbaijan", R.drawable.azerbaijan);
        imgs.put("Bahamas", R.drawable.bahamas);
        imgs.put("Bahrain", R.drawable.bahrain);
        imgs.put("Bangladesh", R.drawable.bangladesh);
        imgs.put("Barbados", R.drawable.barbados);
        imgs.put("Belarus", R.drawable.belarus);
        imgs.put("Belgium", R.drawable.belgium);
        imgs.put("Belize", R.drawable.belize);
        imgs.put("Benin", R.drawable.benin);
        imgs.put("Bermuda", R.drawable.bermuda);
        imgs.put("Bhutan", R.drawable.bhutan);
        imgs.put("Bolivia", R.drawable.bolivia);
        imgs.put("Bosnia & Herzegovina", R.drawable.bosnia_herzegovina);
        imgs.put("Botswana", R.drawable.botswana);
        imgs.put("Brazil", R.drawable.brazil);
        imgs.put("Brunei", R.drawable.brunei);
        imgs.put("Bulgaria", R.drawable.bulgaria);
        imgs.put("Burkina Faso", R.drawable.burkina_faso);
        imgs.put("Burundi", R.drawable.burundi);
        imgs.put("Cambodja", R.drawable.cambodja);
        imgs.put("Cameroon", R.drawable.cameroon);
        imgs.put("Canada", R.drawable.canada);
        imgs.put("Cape Verde", R.drawable.cape_verde);
        imgs.put("CARICOM", R.drawable.caricom);
        imgs.put("Cayman Islands", R.drawable.cayman_islands);
        imgs.put("Central African Republic", R.drawable.central_african_republic);
        imgs.put("Chad", R.drawable.chad);
        imgs.put("Chile", R.drawable.chile);
        imgs.put("China", R.drawable.china);
        imgs.put("CIS", R.drawable.cis);
        imgs.put("Colombia", R.drawable.colombia);
        imgs.put("Commonwealth", R.drawable.commonwealth);
        imgs.put("Comoros", R.drawable.comoros);
        imgs.put("Congo-Brazzaville", R.drawable.congo_brazzaville);
        imgs.put("Congo-Kinshasa(Zaire)", R.drawable.congo_kinshasa_zaire);
        imgs.put("Cook Islands", R.drawable.cook_islands);
        imgs.put("Costa Rica", R.drawable.costa_rica);
        imgs.put("Cote d'Ivoire", R.drawable.cote_divoire);
        imgs.put("Croatia", R.drawable.croatia);
        imgs.put("Cuba", R.drawable.cuba);
        imgs.put("Cyprus", R.drawable.cyprus);
        imgs.put("Czech Republic", R.drawable.czech_republic);
        imgs.put("Denmark", R.drawable.denmark);
        imgs.put("Djibouti", R.drawable.djibouti);
        imgs.put("Dominica", R.drawable.dominica);
        imgs.put("Dominican Republic", R.drawable.dominican_republic);
        imgs.put("Ecuador", R.drawable.ecuador);
        imgs.put("Egypt", R.drawable.egypt);
        imgs.put("El Salvador", R.drawable.salvador);
        imgs.put("England", R.drawable.england);
        imgs.put("Equatorial Guinea", R.drawable.equatorial_guinea);
        imgs.put("Eritrea", R.drawable.eritrea);
        imgs.put("Estonia", R.drawable.estonia);
        imgs.put("Ethiopia", R.drawable.ethiopia);
        imgs.put("European Union", R.drawable.european_union);
        imgs.put("Faroes", R.drawable.faroe_islands);
        imgs.put("Fiji", R.drawable.fiji);
        imgs.put("Finland", R.drawable.finland);
        imgs.put("France", R.drawable.france);
        imgs.put("Gabon", R.drawable.gabon);
        imgs.put("Gambia", R.drawable.gambia);
        imgs.put("Georgia", R.drawable.georgia);
        imgs.put("Germany", R.drawable.germany);
        imgs.put("Ghana", R.drawable.ghana);
        imgs.put("Gibraltar", R.drawable.gibraltar);
        imgs.put("Greece", R.drawable.greece);
        imgs.put("Greenland", R.drawable.greenland);
        imgs.put("Grenada", R.drawable.grenada);
        imgs.put("Guadeloupe", R.drawable.guadeloupe);
        imgs.put("Guam", R.drawable.guam);
        imgs.put("Guatemala", R.drawable.guatemala);
        imgs.put("Guernsey", R.drawable.guernsey);
        imgs.put("Guinea-Bissau", R.drawable.guinea_bissau);
        imgs.put("Guinea", R.drawable.guinea);
        imgs.put("Guyana", R.drawable.guyana);
        imgs.put("Haiti", R.drawable.haiti);
        imgs.put("Honduras", R.drawable.honduras);
        imgs.put("Hong Kong", R.drawable.hong_kong);
        imgs.put("Hungary", R.drawable.hungary);
        imgs.put("Iceland", R.drawable.iceland);
        imgs.put("India", R.drawable.ic_india);
        imgs.put("Indonesia", R.drawable.indonesia);
        imgs.put("Iran", R.drawable.iran);
        imgs.put("Iraq", R.drawable.iraq);
        imgs.put("Ireland", R.drawable.ireland);
        imgs.put("Islamic Conference", R.drawable.islamic_conference);
        imgs.put("Isle of Man", R.drawable.isle_of_man);
        imgs.put("Israel", R.drawable.israel);
        imgs.put("Italy", R.drawable.italy);
        imgs.put("Jamaica", R.drawable.jamaica);
        imgs.put("Japan", R.drawable.japan);
        imgs.put("Jersey", R.drawable.jersey);
        imgs.put("Jordan", R.drawable.jordan);
        imgs.put("Kazakhstan", R.drawable.kazakhstan);
        imgs.put("Kenya", R.drawable.kenya);
        imgs.put("Kiribati", R.drawable.kiribati);
        imgs.put("Kosovo", R.drawable.kosovo);
        imgs.put("Kuwait", R.drawable.kuwait);
        imgs.put("Kyrgyzstan", R.drawable.kyrgyzstan);
        imgs.put("Laos", R.drawable.laos);
        imgs.put("Latvia", R.drawable.latvia);
        imgs.put("Lebanon", R.drawable.lebanon);
        imgs.put("Lesotho", R.drawable.lesotho);
        imgs.put("Liberia", R.drawable.liberia);
        imgs.put("Libya", R.drawable.libya);
        imgs.put("Liechtenstein", R.drawable.liechtenstein);
        imgs.put("LIthuania", R.drawable.lithuania);
        imgs.put("Luxembourg", R.drawable.luxembourg);
        imgs.put("Macao", R.drawable.macao);
        imgs.put("Macedonia", R.drawable.republic_of_macedonia);
        imgs.put("Madagascar", R.drawable.madagascar);
        imgs.put("Malawi", R.drawable.malawi);
        imgs.put("Malaysia", R.drawable.malaysia);
        imgs.put("Maldives", R.drawable.maldives);
        imgs.put("Mali", R.drawable.mali);
        imgs.put("Malta", R.drawable.malta);
        imgs.put("Marshall Islands", R.drawable.marshallisland);
        imgs.put("Martinique", R.drawable.martinique);
        imgs.put("Mauritania", R.drawable.mauritania);
        imgs.put("Mauritius", R.drawable.mauritius);
        imgs.put("Mexico", R.drawable.mexico);
        imgs.put("Micronesia", R.drawable.micronesia);
        imgs.put("Moldova", R.drawable.moldova);
        imgs.put("Monaco", R.drawable.monaco);
        imgs.put("Mongolia", R.drawable.mongolia);
        imgs.put("Montenegro", R.drawable.montenegro);
        imgs.put("Montserrat", R.drawable.montserrat);
        imgs.put("Morocco", R.drawable.morocco);
        imgs.put("Mozambique", R.drawable.mozambique);
        imgs.put("Myanmar(Burma)", R.drawable.myanmar);
        imgs.put("Namibia", R.drawable.namibia);
        imgs.put("NATO", R.drawable.nato);
        imgs.put("Nauru", R.drawable.nauru);
        imgs.put("Nepal", R.drawable.nepal);
        imgs.put("Netherlands Antilles", R.drawable.netherlands);
        imgs.put("Netherlands", R.drawable.netherlands);
        imgs.put("New Caledonia", R.drawable.new_caledonia);
        imgs.put("New Zealand", R.drawable.new_zealand);
        imgs.put("Nicaragua", R.drawable.nicaragua);
        imgs.put("Niger", R.drawable.niger);
        imgs.put("Nigeria", R.drawable.nigeria);
        imgs.put("North Korea", R.drawable.north_korea);
        imgs.put("Northern Cyprus", R.drawable.northen_cyprus);
        imgs.put("Northern Ireland", R.drawable.ireland);
        imgs.put("Norway", R.drawable.norway);
        imgs.put("Olimpic Movement", R.drawable.olimpic_movement);
        imgs.put("Oman", R.drawable.oman);
        imgs.put("OPEC", R.drawable.opec);
        imgs.put("Pakistan", R.drawable.pakistan);
        imgs.put("Palau", R.drawable.palau);
        imgs.put("Palestine", R.drawable.palestine);
        imgs.put("Panama", R.drawable.panama);
        imgs.put("Papua New Guinea", R.drawable.papua_new_guinea);
        imgs.put("Paraguay", R.drawable.paraguay);
        imgs.put("Peru", R.drawable.peru);
        imgs.put("Philippines", R.drawable.philippines);
        imgs.put("Poland", R.drawable.republic_of_poland);
        imgs.put("Portugal", R.drawable.portugal);
        imgs.put("Puerto Rico", R.drawable.puerto_rico);
        imgs.put("Qatar", R.drawable.qatar);
        imgs.put("Red Cross", R.drawable.red_cross);
        imgs.put("Reunion", R.drawable.reunion);
        imgs.put("Romania", R.drawable.romania);
        imgs.put("Russian Federation", R.drawable.russian_federation);
        imgs.put("Rwanda", R.drawable.rwanda);
        imgs.put("Saint Lucia", R.drawable.st_lucia);
        imgs.put("Samoa", R.drawable.samoa);
        imgs.put("San Marino", R.drawable.san_marino);
        imgs.put("Sao Tome & Principe", R.drawable.sao_tome_and_principe);
        imgs.put("Saudi Arabia", R.drawable.saudi_arabia);
        imgs.put("Scotland", R.drawable.scotland);
        imgs.put("Senegal", R.drawable.senegal);
        imgs.put("Serbia(Yugoslavia)", R.drawable.serbia);
        imgs.put("Seychelles", R.drawable.seychelles);
        imgs.put("Sierra Leone", R.drawable.sierra_leone);
        imgs.put("Singapore", R.drawable.singapore);
        imgs.put("Slovakia", R.drawable.slovakia);
        imgs.put("Slovenia", R.drawable.slovenia);
        imgs.put("Solomon Islands", R.drawable.solomon_islands);
        imgs.put("Somalia", R.drawable.somalia);
        imgs.put("Somaliland", R.drawable.somaliland);
        imgs.put("South Africa", R.drawable.south_africa);
        imgs.put("South Korea", R.drawable.south_korea);
        imgs.put("Spain", R.drawable.spain);
        imgs.put("Sri Lanka", R.drawable.sri_lanka);
        imgs.put("St Kitts & Nevis", R.drawable.st_kitts_nevis);
        imgs.put("St Vincent & the Grenadines", R.drawable.st_vincent_the_grenadines);
        imgs.put("Sudan", R.drawable.sudan);
        imgs.put("Suriname", R.drawable.suriname);
        imgs.put("Swaziland", R.drawable.swaziland);
        imgs.put("Sweden", R.drawable.sweden);
        imgs.put("Switzerland", R.drawable.switzerland);
        imgs.put("Syria", R.drawable.syria);
        imgs.put("Tahiti(French Polinesia)", R.drawable.tahiti_french_polinesia);
        imgs.put("Taiwan", R.drawable.taiwan);
        imgs.put("Tajikistan", R.drawable.tajikistan);
        imgs.put("Tanzania", R.drawable.tanzania);
        imgs.put("Thailand", R.drawable.thailand);
        imgs.put("Timor-Leste", R.drawable.timor_leste);
        imgs.put("Togo", R.drawable.togo);
        imgs.put("Tonga", R.drawable.tonga);
        imgs.put("Trinidad & Tobago", R.drawable.trinidad_tobago);
        imgs.put("Tunisia", R.drawable.tunisia);
        imgs.put("Turkey", R.drawable.turkey);
        imgs.put("Turkmenistan", R.drawable.turkmenistan);
        imgs.put("Turks and Caicos Islands", R.drawable.turks_and_caicos_islands);
        imgs.put("Tuvalu", R.drawable.tuvalu);
        imgs.put("Uganda", R.drawable.uganda);
        imgs.put("Ukraine", R.drawable.ukraine);
        imgs.put("United Arab Emirates", R.drawable.united_arab_emirates);
        imgs.put("United Kingdom", R.drawable.united_kingdom);
        imgs.put("United Nations", R.drawable.united_nations);
        imgs.put("United States of America", R.drawable.united_states_of_america);
        imgs.put("United States", R.drawable.united_states_of_america);
        imgs.put("Uruguay", R.drawable.uruguay);
        imgs.put("Uzbekistan", R.drawable.uzbekistn);
        imgs.put("Vanutau", R.drawable.vanuatu);
        imgs.put("Vatican City", R.drawable.vatican_city);
        imgs.put("Venezuela", R.drawable.venezuela);
        imgs.put("Viet Nam", R.drawable.vietnam);
        imgs.put("Virgin Islands British", R.drawable.virgin_islands_british);
        imgs.put("Virgin Islands US", R.drawable.virgin_islands_us);
        imgs.put("Wales", R.drawable.wales);
        imgs.put("Western Sahara", R.drawable.western_sahara);
        imgs.put("Yemen", R.drawable.yemen);
        imgs.put("Zambia", R.drawable.zambia);
        imgs.put("Zimbabwe", R.drawable.zimbabwe);
        return imgs;
    }

    /**
     * Returns false as soon as any display is in a state other than STATE_OFF, including doze or
     * unknown states. It returns true only when every display reports off, and also when the array
     * is empty.
     */
    public static boolean isDisplayOff(Context context) {
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = dm.getDisplays();

        for (Display display : displays) {
            if (display.getState() != Display.STATE_OFF) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds the country list for a picker from every map key, with "Unknown" renamed "All".
     * getCountryImageResources is called twice and builds two maps with identical keys, so the
     * array size matches the number of entries written.
     */
    public static String[] getCountyNameArr() {
        String[] nameArr = new String[getCountryImageResources().size()];
        int index = 0;
        String country = "";

        for (Map.Entry<String, Integer> entry : getCountryImageResources().entrySet()) {
            country = entry.getKey();
            if (entry.getKey().equals("Unknown")) {
                country = "All";
                nameArr[index] = country;
                index++;
            } else {
                nameArr[index] = country;
                index++;
            }
        }
        // Arrays.sort uses String.compareTo, which orders by character code, so capitals sort
        // before lowercase: "ASEAN" precedes "Afghanistan" and "LIthuania" precedes "Laos".
        Arrays.sort(nameArr);
        return shiftAllToTop(nameArr);
    }

    /**
     * Moves "All" to index 0 and shifts the entries that sorted before it down by one, leaving
     * later entries in place. For ["Ab","Ac","All","Am"], allIndex is 2 and the copy holds
     * "Ab","Ac". Those are written to slots 1 and 2, giving ["All","Ab","Ac","Am"]. The array
     * passed in is modified and returned.
     */
    private static String[] shiftAllToTop(String[] nameArr) {
        int allIndex = 0;
        String[] shiftedArr;
        for (int i = 0; i < nameArr.length; i++) {
            if (nameArr[i].equals("All")) {
                allIndex = i;
                break;
            }
        }
        // The separate copy is needed because writing nameArr[i + 1] in place while reading
        // nameArr[i] in ascending order would overwrite each element before it is read.
        shiftedArr = new String[allIndex];
        for (int i = 0; i < allIndex; i++) {
            shiftedArr[i] = nameArr[i];
        }

        for (int i = 0; i < allIndex; i++) {
            nameArr[i + 1] = shiftedArr[i];
        }
        nameArr[0] = "All";
        return nameArr;
    }

    /**
     * Returns "UTC" for any offset without an exact key in timeZoneMap.
     */
    public static String getSubscriberTimeZoneFromStore(double zone) {
        if (timeZoneMap.containsKey(zone)) {
            return timeZoneMap.get(zone);
        } else {
            return "UTC";
        }
    }

    /**
     * Pads one-character values with a leading zero for clock display: 5 gives "05", and 12 stays
     * "12".
     */
    public static String getTimeFormat(int min) {
        String minutes = String.valueOf(min);
        if (minutes.length() == 1) minutes = "0" + min;
        return minutes;
    }

    /**
     * Adds the zone's raw offset to the server instant, giving a Date whose UTC fields read as the
     * subscriber's wall clock. For -5.0 the zone is "Canada/Eastern" with a raw offset of
     * -18,000,000 ms, so the result is five hours earlier. getRawOffset excludes daylight saving
     * time, so the shift is the standard offset all year.
     */
    public static Date getSubscriberTime(Date serverTime, double subscriberTimeZoneOffset) {
        //get UTC timezone from our timezone map .. not much of a hassle too :-)
        String newTime = getSubscriberTimeZoneFromStore(subscriberTimeZoneOffset);

        //Get raw offset from UTC of the subscriber
        long timeOffset = TimeZone.getTimeZone(newTime).getRawOffset() + serverTime.getTime();
        return new Date(timeOffset);
    }

    /**
     * Formats the instant as GMT wall-clock text, then parses that text as local time, which
     * shifts the result by the device's own offset. On a device at UTC+2, an instant at 12:00:00
     * UTC becomes "12:00:00" text, parsed as 12:00 local, which is 10:00 UTC, two hours less.
     * Milliseconds are dropped because the pattern stops at seconds. Both formatters use the
     * default locale for the MMM month name, so the text passed between them stays parseable.
     */
    public static long getUTCTime(long subscribernTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        //a second format in the default time zone
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        Date date = new Date(subscribernTime);
        String newDateString;

        long returnedUTCTime;

        try {
            //return time in UTC format
            newDateString = sdf.format(date);

            //return time in long format
            date = sdf2.parse(newDateString);
            returnedUTCTime = date.getTime();

        } catch (ParseException pa) {
            // If parsing fails, the input milliseconds are returned unchanged.
            pa.printStackTrace();

            //means time conversion didn't work.. use subscriber time instead
            returnedUTCTime = new Date(subscribernTime).getTime();
        }
        return returnedUTCTime;
    }

    /**
     * Keys are browser names matched exactly and case-sensitively.
     */
    private static HashMap<String, Integer> browserList = new HashMap<>();

    static {
        browserList.put("Firefox", R.drawable.firefox48x48);
        browserList.put("Chrome", R.drawable.chrome48x48);
        browserList.put("IE", R.drawable.ie48x48);
        browserList.put("Safari", R.drawable.safari48x48);
    }

    /**
     * "Chrome" returns its icon. "chrome", null, an empty string or any name missing from the map
     * returns the default browser image.
     */
    public static int getBrowserResource(String safari) {
        int imgId = R.drawable.default_browser;
        if (safari == null || safari.equals("") || !browserList.containsKey(safari)) {
            imgId = R.drawable.default_browser;
        } else {
            imgId = browserList.get(safari);
        }

        return imgId;
    }

    /**
     * Device codes 0 to 4: code 0 maps to the desktop icon, and codes 1 through 4 to the mobile
     * icon.
     */
    private static HashMap<Integer, Integer> deviceList = new HashMap<>();

    static {
        deviceList.put(0, R.drawable.desktop48x48);
        deviceList.put(1, R.drawable.mobile48x48);
        deviceList.put(2, R.drawable.mobile48x48);
        deviceList.put(3, R.drawable.mobile48x48);
        deviceList.put(4, R.drawable.mobile48x48);
    }

    /**
     * Looks up the code in deviceList and unboxes the result, so it expects one of the codes 0 to
     * 4 registered above.
     */
    public static int getDeviceType(int deviceType) {
        return deviceList.get(deviceType);
    }

    /**
     * Only length is checked, 8 to 15 characters inclusive, with no test on which characters they
     * are: "1234567" fails and "12345678" passes.
     */
    public static boolean isValidPhone(String phone) {
        return !isStringNullOrEmpty(phone) && phone.length() > 7 && phone.length() < 16;
    }

    /**
     * Applies the same length-only rule as isValidPhone.
     */
    public static boolean isValidPhoneStrict(String phone) {
        return !isStringNullOrEmpty(phone) && phone.length() > 7 && phone.length() < 16;
    }

    /**
     * Gson reads the response data as JSON into a map; nested objects become maps, arrays become
     * lists and numbers become Double. Any exception during parsing is swallowed and the method
     * returns null, so callers must check for null.
     */
    public static Map<String, Object> getResponseMapped(CC24WebResponse response) {
        HashMap<String, Object> map = new HashMap<>();
        Map<String, Object> result = null;

        try {
            result = new Gson().fromJson(response.getData(), map.getClass());

        } catch (Exception ex) {

        }

        return result;
    }

    /**
     * Registers the shared receiver only on API 24 and above; on older versions nothing is
     * registered here. Must be balanced by unregisterNetworkService on the same context.
     */
    public static void registerNetworkService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Uses the same API check as registration, so on any device the register and unregister calls
     * are either both performed or both skipped.
     */
    public static void unregisterNetworkService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.unregisterReceiver(receiver);
        }
    }


    public static Date getDefaultEndYearDate() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * One calendar year before now in the default zone, at the same time of day. Together with
     * getDefaultEndYearDate, this forms a default one-year range ending now.
     */
    public static Date getDefaultStartYearDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1); // Sub one from year
        return  calendar.getTime();
    }

    /**
     * Shows a short toast; the context only needs to be valid for the toast to be created.
     */
    public static void showToastShort(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Each of these four checks compares the single category in AppConfig with one enum constant,
     * so at most one returns true. This one is true for MINOMEX.
     */
    public static boolean isCarChatApp() {
        return AppConfig.appCategory == _AppCategory.MINOMEX;
    }

    public static boolean isBoatChatApp() {
        return AppConfig.appCategory == _AppCategory.BOATCHAT;
    }

    public static boolean isRvChatApp() {
        return AppConfig.appCategory == _AppCategory.RVCHAT;
    }

    public static boolean isLegalChatApp() {
        return AppConfig.appCategory == _AppCategory.LEGALCHAT;
    }
}
