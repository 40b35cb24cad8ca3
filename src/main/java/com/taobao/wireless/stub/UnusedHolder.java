/*
 * Declares an empty final class that has no fields or methods.
 */
package com.taobao.wireless.stub;

public final class UnusedHolder {
}
