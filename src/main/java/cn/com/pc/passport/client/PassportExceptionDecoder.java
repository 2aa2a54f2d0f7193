/*
 * Class holding a single Jackson ObjectMapper field, with no methods.
 */
package cn.com.pc.passport.client;

import com.fasterxml.jackson.databind.ObjectMapper;

public class PassportExceptionDecoder {
    private ObjectMapper objectMapper;
}
