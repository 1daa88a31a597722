package com.velvovik.internal

/**
 * Marks a function that must stay a separate call, so the classes it names load only when it runs.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
annotation class NotInlineFunction
