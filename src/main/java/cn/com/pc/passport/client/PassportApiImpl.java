/*
 * Implements the rule and check calls as HTTP requests through OkHttpUtil, each URL built as the
 * configured server address plus a fixed relative path. Rule upload and stop serialize their
 * argument to JSON with a shared ObjectMapper and POST it with the access token in an x-token
 * header. The four checks instead send their inputs as URL-encoded query parameters in a GET, and
 * turn a null response into a not-forbidden result. The server address must end in a slash, which
 * PassportClient's constructor ensures before any call.
 */
package cn.com.pc.passport.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import lombok.SneakyThrows;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class PassportApiImpl implements PassportApi{

    /**
     * One mapper is shared by every instance and call; in this class it only serializes request
     * bodies.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    final  String uploadForbiddenRuleApi = "passport3/net/control/api/uploadForbiddenRule.htm";
    final  String stopForbiddenRule = "passport3/net/control/api/stopForbiddenRule.htm";
    final  String forbiddenWords = "passport3/net/control/api/forbiddenWords.htm";
    final  String forbiddenUpdateUserInfo = "passport3/net/control/api/forbiddenUpdateUserInfo.htm";
    final  String forbiddenLogin = "passport3/net/control/api/forbiddenLogin.htm";
    final  String forbiddenRegister = "passport3/net/control/api/forbiddenRegister.htm";

    /**
     * String.valueOf turns a null argument into the text "null" before encoding, and URLEncoder
     * turns spaces into "+" and escapes reserved characters, so "a b&c" becomes "a+b%26c";
     * SneakyThrows rethrows the checked encoding exception unchecked.
     */
    @SneakyThrows
    private static String encode(String value) {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    @SneakyThrows
    public UploadNetControlRuleResult uploadForbiddenRule(PassportConfig passportConfig,
                                                          NetControlRule forbiddenRule,
                                                          String accessToken) {
        // The token travels only in the x-token header, never in the body; a null token is still
        // put into the map.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("x-token",accessToken);
        // post is given the expected result class and its return is cast back; a JSON
        // serialization failure escapes as an unchecked exception through SneakyThrows.
        Object result = OkHttpUtil.post(
            passportConfig.getPassportServer() + uploadForbiddenRuleApi,
            objectMapper.writeValueAsString(forbiddenRule),
            UploadNetControlRuleResult.class,
            headerMap
        );
        // Null passes straight through here, unlike the check methods, so callers of the rule
        // calls must handle a null result.
        if (null == result) { return null; }
        return (UploadNetControlRuleResult) result;
    }

    @Override
    @SneakyThrows
    public InvalidControlRuleResult stopForbiddenRule(PassportConfig passportConfig,
                                                          InvalidControlRule invalidForbidden,
                                                          String accessToken) {
        // Same header and POST steps as uploadForbiddenRule; only the path, body type and result
        // type differ.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("x-token",accessToken);
        Object result = OkHttpUtil.post(
            passportConfig.getPassportServer() + stopForbiddenRule,
            objectMapper.writeValueAsString(invalidForbidden),
            InvalidControlRuleResult.class,
            headerMap
        );
        if (null == result) { return null; }
        return (InvalidControlRuleResult) result;
    }

    @Override
    public ForbiddenResult forbiddenWords(PassportConfig passportConfig,
                                          String passportId, String userIp, String webSite) {
        String url = new StringBuilder()
            .append(passportConfig.getPassportServer())
            .append(forbiddenWords)
            .append("?passportId=").append(encode(passportId))
            .append("&userIp=").append(encode(userIp))
            .append("&webSite=").append(encode(webSite)).toString();
            Object result = OkHttpUtil.get(url, ForbiddenResult.class);
            if (null != result) {
                return (ForbiddenResult)result;
            }
            // A null from get is reported as not forbidden with an empty message, so it reads the
            // same as an explicit allow.
            return ForbiddenResult.builder().forbidden(false).msg("").build();
    }

    @Override
    public ForbiddenResult forbiddenUpdateUserInfo(PassportConfig passportConfig,
                                                   String passportId, String userIp, String webSite) {
        // Same query layout and null fallback as forbiddenWords; only the path differs.
        String url = new StringBuilder()
            .append(passportConfig.getPassportServer())
            .append(forbiddenUpdateUserInfo)
            .append("?passportId=").append(encode(passportId))
            .append("&userIp=").append(encode(userIp))
            .append("&webSite=").append(encode(webSite)).toString();
            Object result = OkHttpUtil.get(url, ForbiddenResult.class);
            if (null != result) {
                return (ForbiddenResult)result;
            }
            return ForbiddenResult.builder().forbidden(false).msg("").build();
    }

    @Override
    public ForbiddenResult forbiddenLogin(PassportConfig passportConfig,
                                          String passportId, String userIp, String webSite) {
        // Same query layout and null fallback as forbiddenWords; only the path differs.
        String url = new StringBuilder()
            .append(passportConfig.getPassportServer())
            .append(forbiddenLogin)
            .append("?passportId=").append(encode(passportId))
            .append("&userIp=").append(encode(userIp))
            .append("&webSite=").append(encode(webSite)).toString();
            Object result = OkHttpUtil.get(url, ForbiddenResult.class);
            if (null != result) {
                return (ForbiddenResult)result;
            }
            return ForbiddenResult.builder().forbidden(false).msg("").build();
    }

    @Override
    public ForbiddenResult forbiddenRegister(PassportConfig passportConfig, String userIp, String webSite) {
        // Unlike the other checks, no passportId parameter is sent, so the query starts at userIp.
        String url = new StringBuilder()
            .append(passportConfig.getPassportServer())
            .append(forbiddenRegister)
            .append("?userIp=").append(encode(userIp))
            .append("&webSite=").append(encode(webSite)).toString();
            Object result = OkHttpUtil.get(url, ForbiddenResult.class);
            if (null != result) {
                return (ForbiddenResult)result;
            }
            return ForbiddenResult.builder().forbidden(false).msg("").build();

    }
}
