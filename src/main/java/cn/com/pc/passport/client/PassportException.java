/*
 * Checked exception carrying no message or cause of its own.
 */
package cn.com.pc.passport.client;

public class PassportException extends Exception {
}
