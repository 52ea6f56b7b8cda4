// Stand-in for Refined Storage 1.16.5: marks a static field that receives the API.
package com.refinedmods.refinedstorage.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RSAPIInject {
}
