// Stand-in for the tagged otto fork: marks a bus method; value() lists the tags it listens to, a bare @Subscribe is untagged.
package com.squareup.otto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
	String[] value() default Bus.UNTAGGED;
}
