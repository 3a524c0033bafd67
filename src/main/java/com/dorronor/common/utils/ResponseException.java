/*
 * Unchecked exception that carries an integer error code along with its message.
 */
package com.dorronor.common.utils;

public class ResponseException extends RuntimeException {

  private int errorCode;

  private String message;

  public ResponseException(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }

}
