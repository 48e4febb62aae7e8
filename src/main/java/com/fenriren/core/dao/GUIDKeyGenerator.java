/*
 * Makes each key a random UUID in its 36-character hyphenated text form.
 */
package com.fenriren.core.dao;

import java.util.UUID;

public class GUIDKeyGenerator implements KeyGenerator {

    @Override
    public String getNextKeyId() {
        return UUID.randomUUID().toString();
    }
}
