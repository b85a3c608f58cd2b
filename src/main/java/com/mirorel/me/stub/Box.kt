package com.mirorel.me.stub

/**
 * Holds a [value], which may be null (written as "null")
 */
open class Box<T>(val value: T?)

/**
 * A box with nothing in it (written as "none")
 */
class EmptyBox<T> : Box<T>(null)

/**
 * A box whose content is withheld (written as "block")
 */
class BlockBox<T> : Box<T>(null)
