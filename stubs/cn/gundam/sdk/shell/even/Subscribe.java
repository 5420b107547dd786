/*
 * Stand-in for the JiuYou (UC) channel SDK, which is not served: only what JiuYouSdkImpl uses.
 * Marks a receiver method that handles the event with this number.
 */
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int event();
}
