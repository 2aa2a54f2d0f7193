/*
 * Sites that a rule or a check is scoped to.
 */
package cn.com.pc.passport.client;

public enum WebsiteEnum {
    BBS, BLOG, NEWS, APP
}
