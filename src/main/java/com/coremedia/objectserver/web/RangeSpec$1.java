package com.coremedia.objectserver.web;

/**
 * Declares no members and is not used by the code shown.
 */
class RangeSpec$1 {
}
