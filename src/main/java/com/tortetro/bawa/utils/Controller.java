/*
 * Fetches the app's football content from a remote server and wraps a few device checks, all
 * through static methods that share no state. Most methods build a form parameter list that starts
 * with the app's package name and a Method constant. They post it through executeHttpPost to an
 * address produced by Utils.decode, parse the JSON reply and turn each element of its "data" array
 * into a model through that model's convertFromJson. Each method catches its own failures, so
 * callers receive an empty or partly filled list, null or false instead of an exception.
 * getLinkLive resolves a stream address by scraping a page with Jsoup, getIntent and goGame open
 * store or web links, and checkOnline and checkAppIsInstall query the device. Every network call
 * here is synchronous and blocks the calling thread until it finishes or times out.
 */
package com.tortetro.bawa.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.tortetro.bawa.logs.FootballException;
import com.tortetro.bawa.logs.FootballLog;
import com.tortetro.bawa.models.AppGame;
import com.tortetro.bawa.models.AppUpdate;
import com.tortetro.bawa.models.Country;
import com.tortetro.bawa.models.DataNewsDetail;
import com.tortetro.bawa.models.FilterTable;
import com.tortetro.bawa.models.FixturesMatch;
import com.tortetro.bawa.models.Highlight;
import com.tortetro.bawa.models.LinkMatch;
import com.tortetro.bawa.models.ListMainOJ;
import com.tortetro.bawa.models.Match;
import com.tortetro.bawa.models.News;
import com.tortetro.bawa.models.NewsComment;
import com.tortetro.bawa.models.RankDetail;
import com.tortetro.bawa.models.Round;
import com.tortetro.bawa.models.Season;
import com.tortetro.bawa.models.Tournament;
import com.tortetro.bawa.models.WallpaperFootball;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Has no fields and only static methods, so it is never instantiated and no call depends on an
 * earlier one.
 */
public class Controller {
    /**
     * Treats null, the empty string and whitespace-only text alike: for example "  " gives true
     * and " a " gives false.
     */
    public static boolean isStringNull(String link) {
        return link == null || link.trim().equals("");
    }

    // Direct links are used as-is; otherwise the page is fetched and the first split part containing textGet is taken.
    public static String getLinkLive(LinkMatch linkMatch) {
        String result;
        if (linkMatch.isDirectLink()) {
            // As on a fetched page, a null or blank getCharReplace() leaves the link unchanged.
            result = isStringNull(linkMatch.getCharReplace()) ? linkMatch.getLink().trim()
                    : linkMatch.getLink().replace(linkMatch.getCharReplace(), linkMatch.getCharWithReplace()).trim();
        } else {
            // Computes the same null-or-blank test as isStringNull once, before the fetch, so the
            // loop below only has to read a flag.
            boolean isReplace = false;
            if (linkMatch.getCharReplace() != null && !linkMatch.getCharReplace().trim().equals("")) {
                isReplace = true;
            }
            try {
                // Downloads and parses the page synchronously; connection failures, HTTP errors
                // and timeouts all land in the catch below and make the result null.
                Document doc = Jsoup.connect(linkMatch.getLink()).get();
                // The search and split below run over Jsoup's serialization of the parsed
                // document, not over the raw response body, so the markup can differ slightly from
                // what the server sent.
                String data = doc.html();
                // Stays null when textGet does not occur on the page or no split part contains it,
                // so callers must handle a null link even when no exception occurred.
                result = null;
                // Skips the split entirely when the marker text is absent; a null getTextGet()
                // makes contains throw, which the catch turns into a null result.
                if (data.contains(linkMatch.getTextGet())) {
                    // String.split treats getCharSplit() as a regular expression. With page text a
                    // "x.m3u8" b, split value " and textGet .m3u8, the parts are [a , x.m3u8,  b]
                    // and the second part is taken.
                    String[] arrData = data.split(linkMatch.getCharSplit());
                    for (int i = 0; i < arrData.length; i++) {
                        String linkServer = arrData[i];
                        if (linkServer.contains(linkMatch.getTextGet())) {
                            if (isReplace) {
                                // String.replace swaps every literal occurrence of
                                // getCharReplace() for getCharWithReplace(), without
                                // regular-expression handling, and only inside the matched part.
                                linkServer = linkServer.replace(linkMatch.getCharReplace(), linkMatch.getCharWithReplace());
                            }
                            FootballLog.d("link_server: " + linkServer);
                            result = linkServer.trim();
                            // Stops at the first matching part, so when several parts contain the
                            // marker only the earliest one on the page is used.
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while fetching or parsing discards a partial match and returns null.
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    /**
     * Sends the pairs as a UTF-8 form-encoded POST and returns the response body as text, or null
     * on any failure. Every JSON method in this class routes its request through here.
     */
    public static final String executeHttpPost(String url, List<NameValuePair> params) {
        String response = null;
        HttpParams httpParameters = new BasicHttpParams();
        // The connection must open within 5000 ms and each read may wait up to 10000 ms, which
        // bounds how long a caller's thread blocks.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        // A new client is built on every call, so no connection or cookie state carries over
        // between requests.
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpPost httppost = new HttpPost(url);
        try {
            HttpEntity entity;
            // Encodes keys and values as UTF-8 so non-ASCII text, such as comment names and
            // bodies, reaches the server intact.
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            entity = httpResponse.getEntity();
            // Reads the body whatever the status code is, so a non-JSON error page comes back as
            // ordinary text and shows up later as a parsing exception in the caller.
            response = EntityUtils.toString(entity);
        } catch (Exception ex) {
            // After logging, a null response is returned. The callers' JSON parsing then fails on
            // it and drops into their own catch blocks.
            FootballException.showLog(ex);
            response = null;
        } finally {
            // Closes the client's connections, so none stays open after the call.
            httpclient.getConnectionManager().shutdown();
        }
        return response;
    }

    /**
     * Checks only whether the package is known to the PackageManager; the returned PackageInfo is
     * discarded, and the GET_ACTIVITIES flag does not affect the answer.
     */
    public static boolean checkAppIsInstall(Context context, String packageName) {
        boolean result = true;
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is the only exception turned into false; any other exception
            // propagates to the caller.
            result = false;
        }
        return result;
    }

    public static boolean checkOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, for example in airplane
        // mode, and the null check makes that case false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    public static void goGame(Context context, String linkGame) {
        // getIntent adds FLAG_ACTIVITY_NEW_TASK, which lets startActivity work even when the
        // context is not an Activity.
        Intent intent = getIntent(linkGame);
        context.startActivity(intent);
    }

    /**
     * Builds a VIEW intent for a store link, a web link or a bare package name. A null argument
     * throws NullPointerException at the first contains call.
     */
    public static Intent getIntent(String linkDownload) {
        Intent intent;
        // The first two branches build the same intent; a Play Store web address is opened as
        // given.
        if (linkDownload.contains("play.google.com")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkDownload))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if(linkDownload.contains("https") || linkDownload.contains("http")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkDownload))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + linkDownload))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Falls back to the https store page for the same id if building the market intent
                // throws.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + linkDownload))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return intent;
    }

    // Returns the first offered app, only if it is not installed yet.
    public static AppGame getAppBonus(Context context) {
        AppGame result = null;
        AppGame game = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Sends only the package name and no method field, to an address other than the one
            // the football requests use.
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            String linkBonus = Utils.decode("SHKsavsO3l",
                    "qltNULZ1Z3G+QK+xwdUZ3TlB8AY0gDbRj/Vh2DqWoOFGVFZ1sQU6eBG1KbGGEf4vkjz19P7Oe+Y=");
            String data = executeHttpPost(linkBonus, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArrGame = jsonObject.getJSONArray("data");
            // Only the first element of "data" is read; any other offered apps are ignored.
            if (jsonArrGame.length() > 0) {
                JSONObject jsonGame = jsonArrGame.getJSONObject(0);
                result = AppGame.convertFromJson(jsonGame);
            }
            // When the array is empty, result is still null here, so this call throws and the
            // catch leaves game null. An empty offer therefore yields null just like a failure.
            boolean isNotInstall = !(checkAppIsInstall(context, result.getPackageName()));
            // An offer whose package is already on the device is dropped rather than returned.
            if (isNotInstall) {
                game = result;
            } else {
                game = null;
            }
        } catch (Exception ex) {
            // Network, parsing and empty-offer failures all end here, and the method returns null.
            ex.printStackTrace();
        }
        return game;
    }

    public static ListMainOJ getMainData(Context context) {
        ListMainOJ result = null;
        List<Match> listMatch = new ArrayList<Match>();
        List<News> listNews = new ArrayList<News>();
        List<Highlight> listHighlight = new ArrayList<Highlight>();
        List<WallpaperFootball> listWallpaper = new ArrayList<WallpaperFootball>();
        boolean isTurnOn;
        // Calendar.getInstance() uses the device's default time zone and locale, so the date sent
        // below is the local date.
        Calendar calendar = Calendar.getInstance();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_HOME_MAIN.toString()));
            params.add(new BasicNameValuePair("day", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))));
            // Calendar.MONTH counts from 0, so the 1 converts it to calendar numbering: March is 2
            // + 1 = 3.
            params.add(new BasicNameValuePair("month", String.valueOf(calendar.get(Calendar.MONTH) + 1)));
            params.add(new BasicNameValuePair("year", String.valueOf(calendar.get(Calendar.YEAR))));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            // The server's turn_on flag chooses between two reply shapes. A missing key or
            // non-integer value throws, so the whole result becomes null.
            isTurnOn = jsonObject.getInt("turn_on") == 1;
            // When on, the reply must contain matches, news and highlights arrays, and the
            // wallpaper list stays empty.
            if (isTurnOn) {
                JSONArray jsonArrMatch = jsonObject.getJSONArray("matches");
                for (int i = 0; i < jsonArrMatch.length(); i++) {
                    JSONObject jsonMatch = jsonArrMatch.getJSONObject(i);
                    listMatch.add(Match.convertFromJson(jsonMatch));
                }
                FootballLog.d("số trận đấu: " + listMatch.size());

                JSONArray jsonArrNew = jsonObject.getJSONArray("news");
                for (int i = 0; i < jsonArrNew.length(); i++) {
                    JSONObject jsonNew = jsonArrNew.getJSONObject(i);
                    listNews.add(News.convertFromJson(jsonNew));
                }
                FootballLog.d("số tin tức: " + listNews.size());

                JSONArray jsonArrHighlight = jsonObject.getJSONArray("highlights");
                for (int i = 0; i < jsonArrHighlight.length(); i++) {
                    JSONObject jsonHighlight = jsonArrHighlight.getJSONObject(i);
                    listHighlight.add(Highlight.convertFromJson(jsonHighlight));
                }
                FootballLog.d("số video: " + listHighlight.size());
            } else {
                // When off, only wallpapers are read and the match, news and highlight lists stay
                // empty.
                JSONArray jsonArrWallpaper = jsonObject.getJSONArray("wallpapers");
                for (int i = 0; i < jsonArrWallpaper.length(); i++) {
                    JSONObject jsonWallpaper = jsonArrWallpaper.getJSONObject(i);
                    listWallpaper.add(WallpaperFootball.convertFromJson(jsonWallpaper));
                }
                FootballLog.d("số wallpapers: " + listWallpaper.size());
            }
            // Built only after every required array parsed; any exception before this point leaves
            // result null, so no partly filled object is returned.
            result = new ListMainOJ(listMatch, listNews, listHighlight, listWallpaper, isTurnOn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns news for the given index, which is sent unchanged in the "index" field. On failure
     * the list is empty or holds the items converted before the exception.
     */
    public static List<News> getListNews(Context context, int index) {
        List<News> result = new ArrayList<News>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_LIST_NEWS.toString()));
            params.add(new BasicNameValuePair("index", String.valueOf(index)));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            // Every list method below follows this pattern: a missing "data" key throws
            // JSONException, and the caught exception leaves an empty list.
            JSONArray jsonNews = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonNews.length(); i++) {
                JSONObject jsonNew = jsonNews.getJSONObject(i);
                result.add(News.convertFromJson(jsonNew));
            }
            FootballLog.d("số tin tức: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the article body together with its comments, or null if anything fails.
     */
    public static DataNewsDetail getContentNews(Context context, int newsId) {
        DataNewsDetail result = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_CONTENT_NEWS.toString()));
            params.add(new BasicNameValuePair("news_id", String.valueOf(newsId)));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            // Reads "data" as a single string for the article body, not as an array as the list
            // methods do.
            String contentNews = jsonObject.getString("data");
            List<NewsComment> listComment = new ArrayList<NewsComment>();
            // "comments" is required; if the key is missing, the article body is dropped as well
            // and the method returns null.
            JSONArray jsonComments = jsonObject.getJSONArray("comments");
            for (int i = 0; i < jsonComments.length(); i++) {
                JSONObject jsonNewsComment = jsonComments.getJSONObject(i);
                listComment.add(NewsComment.convertFromJson(jsonNewsComment));
            }
            result = new DataNewsDetail(contentNews, listComment);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the index together with the device's local date, built the same way as in getMainData,
     * so the same index can return different matches on different days.
     */
    public static List<Match> getListMatch(Context context, int index) {
        List<Match> result = new ArrayList<Match>();
        Calendar calendar = Calendar.getInstance();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_LIST_MATCH.toString()));
            params.add(new BasicNameValuePair("index", String.valueOf(index)));
            params.add(new BasicNameValuePair("day", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))));
            // Calendar.MONTH counts from 0, so 1 is added here as well.
            params.add(new BasicNameValuePair("month", String.valueOf(calendar.get(Calendar.MONTH) + 1)));
            params.add(new BasicNameValuePair("year", String.valueOf(calendar.get(Calendar.YEAR))));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonMatches = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonMatches.length(); i++) {
                JSONObject jsonMatch = jsonMatches.getJSONObject(i);
                result.add(Match.convertFromJson(jsonMatch));
            }
            FootballLog.d("số trận đấu: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the link entries for one match; these LinkMatch objects are the type getLinkLive
     * takes to resolve a playable address.
     */
    public static List<LinkMatch> getListLinkMatch(Context context, int matchId) {
        List<LinkMatch> result = new ArrayList<LinkMatch>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_MATCH_DETAIL.toString()));
            params.add(new BasicNameValuePair("match_id", String.valueOf(matchId)));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            // A null reply from executeHttpPost fails to parse and leaves the list empty, so an
            // empty result does not tell a match without links apart from a network failure.
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonLinkMatches = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonLinkMatches.length(); i++) {
                JSONObject jsonLinkMatch = jsonLinkMatches.getJSONObject(i);
                result.add(LinkMatch.convertFromJson(jsonLinkMatch));
            }
            FootballLog.d("số link: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Takes no arguments besides the context; the server decides the full country list.
     */
    public static List<Country> getListCountry(Context context) {
        List<Country> result = new ArrayList<Country>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_LIST_COUNTRY.toString()));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonCountries = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonCountries.length(); i++) {
                JSONObject jsonCountry = jsonCountries.getJSONObject(i);
                result.add(Country.convertFromJson(jsonCountry));
            }
            FootballLog.d("quốc gia: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the tournaments; their ids are the kind passed to getListSeason and
     * getListFixturesMatch.
     */
    public static List<Tournament> getListTournament(Context context) {
        List<Tournament> result = new ArrayList<Tournament>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_LIST_TOURNAMENT.toString()));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonTournaments = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonTournaments.length(); i++) {
                JSONObject jsonTournament = jsonTournaments.getJSONObject(i);
                result.add(Tournament.convertFromJson(jsonTournament));
            }
            FootballLog.d("giải đấu: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Requests the seasons of the tournament whose id is sent as tournament_id.
     */
    public static List<Season> getListSeason(Context context, int tournamentId) {
        List<Season> result = new ArrayList<Season>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_LIST_SEASON.toString()));
            params.add(new BasicNameValuePair("tournament_id", String.valueOf(tournamentId)));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonSeasons = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonSeasons.length(); i++) {
                JSONObject jsonSeason = jsonSeasons.getJSONObject(i);
                result.add(Season.convertFromJson(jsonSeason));
            }
            FootballLog.d("mùa giải: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Requests the rounds of one season; the id travels in the season_id field.
     */
    public static List<Round> getListRound(Context context, int seasonId) {
        List<Round> result = new ArrayList<Round>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_LIST_ROUND.toString()));
            params.add(new BasicNameValuePair("season_id", String.valueOf(seasonId)));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonRounds = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonRounds.length(); i++) {
                JSONObject jsonRound = jsonRounds.getJSONObject(i);
                result.add(Round.convertFromJson(jsonRound));
            }
            FootballLog.d("vòng đấu: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Combines the tournament id, an index and the device's local date in one request.
     */
    public static List<FixturesMatch> getListFixturesMatch(Context context, int tournamentId, int index) {
        List<FixturesMatch> result = new ArrayList<FixturesMatch>();
        Calendar calendar = Calendar.getInstance();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_LIST_FIXTURES_MATCH.toString()));
            params.add(new BasicNameValuePair("index", String.valueOf(index)));
            params.add(new BasicNameValuePair("day", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))));
            // Calendar.MONTH counts from 0, so 1 is added as in the other date-based requests.
            params.add(new BasicNameValuePair("month", String.valueOf(calendar.get(Calendar.MONTH) + 1)));
            params.add(new BasicNameValuePair("year", String.valueOf(calendar.get(Calendar.YEAR))));
            params.add(new BasicNameValuePair("tournament_id", String.valueOf(tournamentId)));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonFixturesMatches = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonFixturesMatches.length(); i++) {
                JSONObject jsonFixturesMatch = jsonFixturesMatches.getJSONObject(i);
                result.add(FixturesMatch.convertFromJson(jsonFixturesMatch));
            }
            FootballLog.d("số trận lịch thi đấu: " + result.size());
        } catch (Exception ex) {
            // Unlike the other list methods, a failure returns null instead of the empty list, so
            // callers must check for null. Items already converted are dropped.
            result = null;
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the filter entries; a failure returns an empty list without a count being logged.
     */
    public static List<FilterTable> getFilterTable(Context context) {
        List<FilterTable> result = new ArrayList<FilterTable>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_FILTER_TABLES.toString()));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonFilters = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonFilters.length(); i++) {
                JSONObject jsonFilter = jsonFilters.getJSONObject(i);
                result.add(FilterTable.convertFromJson(jsonFilter));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static List<RankDetail> getListTables(Context context, int seasonId) {
        List<RankDetail> result = new ArrayList<RankDetail>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // seasonId is sent under the key that getListRound uses. The rows come back in
            // the order the server returns them.
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            // Uses GET_LIST_TABLES with the same season_id key, so one season id can feed both
            // this call and getListRound.
            params.add(new BasicNameValuePair("method", Method.GET_LIST_TABLES.toString()));
            params.add(new BasicNameValuePair("season_id", String.valueOf(seasonId)));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonTables = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonTables.length(); i++) {
                JSONObject jsonTable = jsonTables.getJSONObject(i);
                // Each element becomes one RankDetail row; a conversion failure stops the loop,
                // and the rows added before it are kept.
                result.add(RankDetail.convertFromJson(jsonTable));
            }
            FootballLog.d("bảng xếp hạng: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Pages highlights by index; the same conversion is used for the highlights embedded in
     * getMainData's reply.
     */
    public static List<Highlight> getListHighlight(Context context, int index) {
        List<Highlight> result = new ArrayList<Highlight>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_LIST_HIGHLIGHT.toString()));
            params.add(new BasicNameValuePair("index", String.valueOf(index)));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonHighlights = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonHighlights.length(); i++) {
                JSONObject jsonHighlight = jsonHighlights.getJSONObject(i);
                result.add(Highlight.convertFromJson(jsonHighlight));
            }
            FootballLog.d("highlights: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the view update and ignores the response, so the caller learns nothing about success
     * or failure.
     */
    public static void updateViewHighlight(Context context, int highlightId) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.UPDATE_VIEW_HIGHLIGHT.toString()));
            params.add(new BasicNameValuePair("highlight_id", String.valueOf(highlightId)));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            // The return value is discarded; executeHttpPost already swallows network errors, so
            // this catch only sees failures from building the request.
            executeHttpPost(linkFootball, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when the reply's is_ads equals 1.
     */
    public static boolean checkAds(Context context) {
        boolean result = false;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.CHECK_ADS.toString()));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            // Any other number, a missing key, a non-JSON reply or a network failure all give
            // false, so ads stay off unless the server says 1.
            boolean isAds = jsonObject.getInt("is_ads") == 1;
            if (isAds) result = true;
            else result = false;
        } catch (Exception ex) {
            result = false;
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Sends both the news id and an index, so comments for one article can be fetched in parts.
     */
    public static List<NewsComment> getListNewsComment(Context context, int newsId, int index) {
        List<NewsComment> result = new ArrayList<NewsComment>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.GET_LIST_COMMENT.toString()));
            params.add(new BasicNameValuePair("index", String.valueOf(index)));
            params.add(new BasicNameValuePair("news_id", String.valueOf(newsId)));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonNewsComments = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonNewsComments.length(); i++) {
                JSONObject jsonNewsComment = jsonNewsComments.getJSONObject(i);
                result.add(NewsComment.convertFromJson(jsonNewsComment));
            }
            FootballLog.d("comments: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Posts a comment and returns true only if the reply's data field equals 1.
     */
    public static boolean sendComment(Context context, int newsId, String name, String contentComment) {
        boolean result = false;
        ShareUtils shareUtils = new ShareUtils(context);
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            params.add(new BasicNameValuePair("method", Method.SEND_COMMENT.toString()));
            params.add(new BasicNameValuePair("news_id", String.valueOf(newsId)));
            // String.valueOf turns a null name or content into the four-letter text "null" instead
            // of leaving the field out.
            params.add(new BasicNameValuePair("name", String.valueOf(name)));
            params.add(new BasicNameValuePair("content", String.valueOf(contentComment)));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            // The name is saved after the reply parses as JSON but before success is checked, so
            // it is stored even when the server returns 0. It is not stored when the request or
            // parsing fails.
            shareUtils.setNameComment(name);
            // A missing data key or a non-integer value throws and falls to the catch, which
            // returns false.
            boolean isSuccess = jsonObject.getInt("data") == 1;
            if (isSuccess) result = true;
            else result = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns update info for this package, or null if the request fails or any of the five fields
     * is missing.
     */
    public static AppUpdate checkUpdate(Context context) {
        AppUpdate appUpdate;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The order of these pairs differs from the other methods; the form carries the same
            // two fields.
            params.add(new BasicNameValuePair("method", Method.CHECK_UPDATE.toString()));
            params.add(new BasicNameValuePair("package_name", context.getPackageName()));
            String linkFootball = Utils.decode("PlofdsmKlY",
                    "oTRHyGZwGVC/qUzHJCF3OWwMf2wpfI3mA4h3MdrKULRzCMKJJDB3KSqyshg1S+Jh0FE5rGU+XG+yYdDcg19oZw==");
            String data = executeHttpPost(linkFootball, params);
            JSONObject jsonObject = new JSONObject(data);
            JSONObject infoApp = jsonObject.getJSONObject("data");
            // must_update is stored as true only for the value 1; every other integer means an
            // optional update.
            appUpdate = new AppUpdate(infoApp.getInt("id"),
                    infoApp.getString("package_name"),
                    infoApp.getString("link_download"),
                    infoApp.getInt("version_code"),
                    infoApp.getInt("must_update") == 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            appUpdate = null;
        }
        return appUpdate;
    }
}
