package com.lanvadex.msdk.thirdsdk.org.conscrypt.metrics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/** Methods to use optional features which may not be present on all versions of the Android API. */
public final class OptionalMethod {

  private final Method cachedMethod;

  public OptionalMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
    cachedMethod = initializeMethod(clazz, methodName, parameterTypes);
  }

  private static Method initializeMethod(
      Class<?> clazz, String methodName, Class<?>... parameterTypes) {
    try {
      for (Class<?> parameterType : parameterTypes) {
        // A null parameter type makes the method count as absent instead of letting getMethod
        // throw.
        if (parameterType == null) {
          return null;
        }
      }
      // A null class also means absent; a null method name still throws NullPointerException.
      return (clazz != null) ? clazz.getMethod(checkNotNull(methodName), parameterTypes) : null;
    } catch (NoSuchMethodException exception) {
      return null;
    }
  }

  /**
   * Invokes the method on target with args if it exists on the current VM.
   *
   * @throws java.lang.IllegalArgumentException if arguments don't match the method's signature.
   */
  public Object invoke(Object target, Object... args) {
    // An absent method turns every call into a no-op that returns null.
    if (cachedMethod == null) {
      return null;
    }
    // Access failures and exceptions thrown by the target method both come back as null, so a null
    // result cannot tell a failure from a real null return.
    try {
      return cachedMethod.invoke(target, args);
    } catch (IllegalAccessException | InvocationTargetException e) {
      return null;
    }
  }

  // Throws NullPointerException for a null value, otherwise returns it unchanged.
  private static <T> T checkNotNull(T value) {
    return Objects.requireNonNull(value);
  }
}
