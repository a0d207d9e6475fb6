package com.zaldenix.cet4.frame.protocol;

/**
 * A reply read as text by its subclass, which may split it by hand because it need not be valid
 * JSON (e.g. "OK" or "ERR,msg"); the body is handed over as it came.
 */
public abstract class BaseJSONRsponse extends BaseJSONResponse {
}
