/*
 * Sends GETs and JSON POSTs through one shared OkHttp client and reads each answer body into the
 * requested class with one shared Jackson mapper. Both `get` and `post` only build a request and
 * pass it to `execute`. Callers receive a plain Object to cast, and null stands for any failure.
 */
package cn.com.pc.passport.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

class OkHttpUtil {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Ignoring unknown properties lets an answer carry fields the result class lacks, where
     * readValue would otherwise throw.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    static Object get(String url, Class<?> resultClass) {
        return execute(new Request.Builder().url(url), resultClass);
    }

    static Object post(String url, String json, Class<?> resultClass, Map<String, String> headerMap) {
        Request.Builder request = new Request.Builder().url(url)
            .post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));
        // Headers whose value is null are left out, so a null access token sends no header at all
        // rather than an empty one.
        headerMap.forEach((name, value) -> {
            if (value != null) {
                request.header(name, value);
            }
        });
        return execute(request, resultClass);
    }

    /** The body read as resultClass, or null when the server can't be reached or answers non-2xx. */
    private static Object execute(Request.Builder request, Class<?> resultClass) {
        try (Response response = client.newCall(request.build()).execute()) {
            // The body must be read inside the try, because the response closes when it ends. A
            // malformed body throws JsonProcessingException, which is an IOException, so it also
            // yields null.
            return response.isSuccessful() ? objectMapper.readValue(response.body().byteStream(), resultClass) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
