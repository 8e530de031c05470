/*
 * Holds one static hook, registerMockService, that takes no arguments and runs no statements.
 */
package me.andpay.ebiz.common.service;

public class MockServiceManager {
  public static void registerMockService() {
  }
}
