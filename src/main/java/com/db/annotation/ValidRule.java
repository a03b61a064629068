/*
 * Runtime retention on fields lets reflection read name and rule at run time; Valid.Rule offers
 * only NONULL.
 */
package com.db.annotation;

import com.common.consts.Valid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A rule ValidUtil checks on a field; name is the field's name in the error message.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ValidRule {

    String name();

    Valid.Rule rule();
}
