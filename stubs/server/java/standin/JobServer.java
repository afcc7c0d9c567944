/*
 * Part of the server stand-in (see StandInServer). Stands in for the job server that
 * client.properties points at (http://localhost/pantry/...): Search, GetVersion and the APK its
 * updateUrl names, SaveFeedBack, SaveDeviceRegion, Binding, and PantryService's sync calls for
 * keywords and favourites. Jobs come from data/jobs.json, the update from data/version.json;
 * what the app sends is kept in memory, per deviceId for the sync calls.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads job postings from jobs.json, each merged over the file's defaults, and an update table
 * from version.json, then answers the /pantry/ paths that handle dispatches: keyword and city
 * search with paging, version lookup, APK download from the apk folder, and checked records of
 * feedback, regions and bindings. Keywords and favourites are kept in memory per deviceId, and
 * touch stamps each one with a strictly rising time, so timeStamp queries return only newer
 * entries, newest first. Every entry point is synchronized on the instance, which StandInServer
 * also locks when it copies the kept lists.
 */
final class JobServer {

    static final String SUCCESS = "SUCCESS";
    static final String FAILURE = "FAILURE";

    /** A kept keyword or favourite: its text or remark, when it last changed, its id. */
    static final class Kept {
        String value;
        long stamp;
        int id;
        String modifyDate;
    }

    private final File dataDir;
    private final List<Map<String, Object>> jobs = new ArrayList<>();
    private final Map<String, Map<String, Object>> jobsById = new HashMap<>();
    private final Map<String, Object> versions;

    final List<Map<String, String>> feedbacks = new ArrayList<>();
    final List<Map<String, String>> bindings = new ArrayList<>();
    final List<Map<String, String>> regions = new ArrayList<>();
    final Map<String, Map<String, Kept>> keywords = new HashMap<>();
    final Map<String, Map<String, Kept>> favorites = new HashMap<>();
    private long lastStamp;
    private int lastSearchId;

    @SuppressWarnings("unchecked")
    JobServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        Map<String, Object> data = (Map<String, Object>) Json.parse(read("jobs.json"));
        Map<String, Object> defaults = (Map<String, Object>) data.get("defaults");
        for (Object o : (List<Object>) data.get("jobs")) {
            Map<String, Object> job = new LinkedHashMap<>(defaults);
            job.putAll((Map<String, Object>) o);
            job.remove("urlBase");
            if (!job.containsKey("url")) {
                job.put("url", defaults.get("urlBase") + String.valueOf(job.get("jobId")) + ".html");
            }
            jobs.add(job);
            jobsById.put(String.valueOf(job.get("jobId")), job);
        }
        // newest first, as a search lists them
        jobs.sort(Comparator.comparing((Map<String, Object> j) -> String.valueOf(j.get("createDate"))).reversed());
        versions = (Map<String, Object>) Json.parse(read("version.json"));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** Answers one request, or null when the path is not the job server's. */
    synchronized StandInServer.Reply handle(String path, Map<String, String> q) throws IOException {
        switch (path) {
            case "/pantry/search.do": return search(q);
            case "/pantry/getVersion.do": return version(q);
            case "/pantry/saveFeedBack.do": return feedback(q);
            case "/pantry/saveDeviceRegion.do": return region(q);
            case "/pantry/binding.do": return binding(q);
            case "/pantry/saveKeyWords.do": return saveKeywords(q);
            case "/pantry/deleteKeyWords.do": return deleteKeywords(q);
            case "/pantry/mySearches.do": return mySearches(q);
            case "/pantry/saveFavorites.do": return saveFavorites(q);
            case "/pantry/deleteFavorites.do": return deleteFavorites(q);
            case "/pantry/myFavorites.do": return myFavorites(q);
            default:
        }
        if (path.startsWith("/pantry/apk/")) {
            File apk = new File(new File(dataDir, "apk"), path.substring("/pantry/apk/".length()));
            if (apk.getName().equals(path.substring("/pantry/apk/".length())) && apk.isFile()) {
                return new StandInServer.Reply(200, "application/vnd.android.package-archive",
                        Files.readAllBytes(apk.toPath()));
            }
        }
        return null;
    }

    // ---- search and update ----

    private StandInServer.Reply search(Map<String, String> q) {
        String keyword = decodeTwice(q.get("keyword")).trim();
        String city = decodeTwice(q.get("city")).trim();
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        int page = intParam(q, "page", 1);
        int row = intParam(q, "row", 10);
        boolean withIndex = "Y".equals(q.get("index"));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (page < 1 || row < 1) {
            reply.put("status", FAILURE);
            return StandInServer.Reply.json(reply);
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> job : jobs) {
            if (!city.isEmpty() && !text(job, "jobAddress").contains(city)) continue;
            if (!key.isEmpty() && !text(job, "job").toLowerCase(Locale.ROOT).contains(key)
                    && !text(job, "company").toLowerCase(Locale.ROOT).contains(key)
                    && !text(job, "content").toLowerCase(Locale.ROOT).contains(key)) continue;
            found.add(job);
        }
        Map<String, Object> results = new LinkedHashMap<>();
        results.put("totalNum", found.size());
        if (!found.isEmpty()) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> job : slice(found, page, row)) {
                Map<String, Object> out = new LinkedHashMap<>(job);
                if (withIndex && !key.isEmpty()) {
                    putIndex(out, "jobIndex", text(job, "job"), key);
                    putIndex(out, "companyIndex", text(job, "company"), key);
                    putIndex(out, "contentIndex", text(job, "content"), key);
                }
                list.add(out);
            }
            results.put("jobCoreList", oneOrList(list));
        }
        reply.put("status", SUCCESS);
        reply.put("results", results);
        return StandInServer.Reply.json(reply);
    }

    /**
     * The keyword's places [start,end) in the text: several as [[s,e],..], one as {"item":[s,e]};
     * none leaves the field out.
     */
    private static void putIndex(Map<String, Object> out, String field, String text, String key) {
        List<Object> places = new ArrayList<>();
        String lower = text.toLowerCase(Locale.ROOT);
        for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, at + key.length())) {
            places.add(new int[] {at, at + key.length()});
        }
        if (places.size() == 1) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("item", places.get(0));
            out.put(field, item);
        } else if (places.size() > 1) {
            out.put(field, places);
        }
    }

    @SuppressWarnings("unchecked")
    private StandInServer.Reply version(Map<String, String> q) {
        Map<String, Object> results = new LinkedHashMap<>();
        Map<String, Object> vo = (Map<String, Object>) versions.get(String.valueOf(q.get("type")));
        if (vo == null) {
            results.put("status", FAILURE);
        } else {
            results.put("status", SUCCESS);
            results.put("updateVO", vo);
        }
        return StandInServer.Reply.json(Collections.singletonMap("results", results));
    }

    // ---- what the app reports ----

    private StandInServer.Reply feedback(Map<String, String> q) {
        String email = q.getOrDefault("email", "");
        String content = decodeTwice(q.get("content"));
        boolean ok = email.contains("@") && !content.trim().isEmpty();
        if (ok) {
            Map<String, String> kept = new LinkedHashMap<>();
            kept.put("email", email);
            kept.put("content", content);
            feedbacks.add(kept);
        }
        return status(ok);
    }

    private StandInServer.Reply region(Map<String, String> q) {
        String region = q.getOrDefault("region", "");
        boolean ok = q.containsKey("email") && !region.isEmpty();
        if (ok) {
            Map<String, String> kept = new LinkedHashMap<>();
            kept.put("email", q.get("email"));
            kept.put("region", region);
            regions.add(kept);
        }
        return status(ok);
    }

    private StandInServer.Reply binding(Map<String, String> q) {
        String deviceId = q.getOrDefault("deviceId", "");
        boolean ok = !deviceId.isEmpty() && !"0".equals(deviceId) && q.getOrDefault("email", "").contains("@");
        if (ok) {
            Map<String, String> kept = new LinkedHashMap<>();
            for (String name : new String[] {"deviceId", "email", "phone", "password"}) {
                if (q.containsKey(name)) kept.put(name, q.get(name));
            }
            for (String name : new String[] {"nickName", "job", "jobAddress", "company"}) {
                if (q.containsKey(name)) kept.put(name, decodeTwice(q.get(name)));
            }
            bindings.add(kept);
        }
        return status(ok);
    }

    private static StandInServer.Reply status(boolean ok) {
        return StandInServer.Reply.json(Collections.singletonMap("results",
                Collections.singletonMap("status", ok ? SUCCESS : FAILURE)));
    }

    // ---- sync of keywords and favourites, per deviceId ----

    private StandInServer.Reply saveKeywords(Map<String, String> q) {
        String deviceId = q.getOrDefault("deviceId", "");
        List<Map<String, Object>> items = items(q.get("keywords"), "keywords");
        if (deviceId.isEmpty() || items == null || !allHave(items, "keyword")) return syncStatus(false);
        Map<String, Kept> kept = keywords.computeIfAbsent(deviceId, k -> new LinkedHashMap<>());
        for (Map<String, Object> item : items) {
            String keyword = text(item, "keyword");
            Kept k = kept.get(keyword);
            if (k == null) {
                k = new Kept();
                k.id = ++lastSearchId;
                k.value = keyword;
                kept.put(keyword, k);
            }
            touch(k);
        }
        return syncStatus(true);
    }

    private StandInServer.Reply deleteKeywords(Map<String, String> q) {
        String deviceId = q.getOrDefault("deviceId", "");
        List<Map<String, Object>> items = items(q.get("keywords"), "keywords");
        if (deviceId.isEmpty() || items == null || !allHave(items, "keyword")) return syncStatus(false);
        Map<String, Kept> kept = keywords.computeIfAbsent(deviceId, k -> new LinkedHashMap<>());
        for (Map<String, Object> item : items) {
            kept.remove(text(item, "keyword"));
        }
        return syncStatus(true);
    }

    private StandInServer.Reply mySearches(Map<String, String> q) {
        String deviceId = q.getOrDefault("deviceId", "");
        if (deviceId.isEmpty()) return syncStatus(false);
        long since = longParam(q.get("timeStamp"));
        List<Kept> newer = newer(keywords.get(deviceId), since);
        Map<String, Object> results = new LinkedHashMap<>();
        results.put("timeStamp", Math.max(lastStamp, since));
        results.put("totalNum", newer.size());
        List<Object> list = new ArrayList<>();
        for (Kept k : slice(newer, intParam(q, "page", 1), intParam(q, "row", 10))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("searchId", k.id);
            item.put("searchName", k.value);
            item.put("modifyDate", k.modifyDate);
            list.add(item);
        }
        if (!list.isEmpty()) results.put("mySearchList", oneOrList(list));
        return StandInServer.Reply.json(Collections.singletonMap("results", results));
    }

    private StandInServer.Reply saveFavorites(Map<String, String> q) {
        String deviceId = q.getOrDefault("deviceId", "");
        List<Map<String, Object>> items = items(q.get("favorities"), "favorites");
        if (deviceId.isEmpty() || items == null) return syncStatus(false);
        for (Map<String, Object> item : items) {
            if (!jobsById.containsKey(text(item, "favorite"))) return syncStatus(false);
        }
        Map<String, Kept> kept = favorites.computeIfAbsent(deviceId, k -> new LinkedHashMap<>());
        for (Map<String, Object> item : items) {
            String jobId = text(item, "favorite");
            Kept k = kept.computeIfAbsent(jobId, id -> new Kept());
            k.value = item.get("remark") == null ? null : String.valueOf(item.get("remark"));
            touch(k);
        }
        return syncStatus(true);
    }

    private StandInServer.Reply deleteFavorites(Map<String, String> q) {
        String deviceId = q.getOrDefault("deviceId", "");
        List<Map<String, Object>> items = items(q.get("favorities"), "favoriteIds");
        if (deviceId.isEmpty() || items == null || !allHave(items, "favoriteId")) return syncStatus(false);
        Map<String, Kept> kept = favorites.computeIfAbsent(deviceId, k -> new LinkedHashMap<>());
        for (Map<String, Object> item : items) {
            kept.remove(text(item, "favoriteId"));
        }
        return syncStatus(true);
    }

    private StandInServer.Reply myFavorites(Map<String, String> q) {
        String deviceId = q.getOrDefault("deviceId", "");
        if (deviceId.isEmpty()) return syncStatus(false);
        long since = longParam(q.get("timeStamp"));
        Map<String, Kept> kept = favorites.getOrDefault(deviceId, Collections.emptyMap());
        List<Map.Entry<String, Kept>> newer = new ArrayList<>();
        for (Map.Entry<String, Kept> e : kept.entrySet()) {
            if (e.getValue().stamp > since) newer.add(e);
        }
        newer.sort((a, b) -> Long.compare(b.getValue().stamp, a.getValue().stamp));
        Map<String, Object> results = new LinkedHashMap<>();
        results.put("totalNum", newer.size());
        results.put("timeStamp", Math.max(lastStamp, since));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Kept> e : slice(newer, intParam(q, "page", 1), intParam(q, "row", 10))) {
            Map<String, Object> item = new LinkedHashMap<>();
            if (e.getValue().value != null) item.put("remark", e.getValue().value);
            item.put("jobCoreVO", jobsById.get(e.getKey()));
            list.add(item);
        }
        if (!list.isEmpty()) results.put("favoriteList", oneOrList(list));
        return StandInServer.Reply.json(Collections.singletonMap("results", results));
    }

    private static StandInServer.Reply syncStatus(boolean ok) {
        return StandInServer.Reply.json(Collections.singletonMap("results", Collections.singletonMap("status",
                Collections.singletonMap("status", ok ? SUCCESS : FAILURE))));
    }

    private void touch(Kept k) {
        long now = System.currentTimeMillis();
        lastStamp = Math.max(now, lastStamp + 1);
        k.stamp = lastStamp;
        k.modifyDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(now));
    }

    private static List<Kept> newer(Map<String, Kept> kept, long since) {
        List<Kept> list = new ArrayList<>();
        if (kept != null) {
            for (Kept k : kept.values()) {
                if (k.stamp > since) list.add(k);
            }
        }
        list.sort((a, b) -> Long.compare(b.stamp, a.stamp));
        return list;
    }

    // ---- helpers ----

    /** The list under key in a doubly URL-encoded JSON object parameter; null when it is not one. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(String param, String key) {
        try {
            Object list = ((Map<String, Object>) Json.parse(decodeTwice(param))).get(key);
            if (list instanceof Map) return Collections.singletonList((Map<String, Object>) list);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Object item : (List<Object>) list) {
                items.add((Map<String, Object>) item);
            }
            return items;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean allHave(List<Map<String, Object>> items, String key) {
        for (Map<String, Object> item : items) {
            if (text(item, key).isEmpty()) return false;
        }
        return true;
    }

    /** The query parser decodes each value once; these values were encoded twice. */
    static String decodeTwice(String once) {
        return once == null ? "" : URLDecoder.decode(once, StandardCharsets.UTF_8);
    }

    private static String text(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static int intParam(Map<String, String> q, String name, int otherwise) {
        try {
            return Integer.parseInt(q.get(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** A timeStamp the client has none of comes as "" or "null": everything is newer. */
    private static long longParam(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    private static <T> List<T> slice(List<T> list, int page, int row) {
        if (page < 1 || row < 1) return Collections.emptyList();
        int from = (int) Math.min((long) (page - 1) * row, list.size());
        return list.subList(from, Math.min(from + row, list.size()));
    }

    /** As the server's JSON writer does: a list of one is written as that one object. */
    private static Object oneOrList(List<Object> list) {
        return list.size() == 1 ? list.get(0) : list;
    }

    // ---- read access for StandInServer ----

    synchronized List<String> keywordsOf(String deviceId) {
        List<String> list = new ArrayList<>();
        for (Kept k : newer(keywords.get(deviceId), Long.MIN_VALUE)) list.add(k.value);
        return list;
    }

    synchronized Map<String, String> favoritesOf(String deviceId) {
        Map<String, String> map = new LinkedHashMap<>();
        Map<String, Kept> kept = favorites.getOrDefault(deviceId, Collections.emptyMap());
        List<Map.Entry<String, Kept>> list = new ArrayList<>(kept.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue().stamp, a.getValue().stamp));
        for (Map.Entry<String, Kept> e : list) map.put(e.getKey(), e.getValue().value);
        return map;
    }

    synchronized void clear() {
        feedbacks.clear();
        bindings.clear();
        regions.clear();
        keywords.clear();
        favorites.clear();
    }
}
