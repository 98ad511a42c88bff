// Stands in for the RUBE loader library (com.rube): the custom properties of one RUBE item.
package com.rube;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Custom properties by name: Integer ("int"), Float ("float"), String ("string"), Boolean
 * ("bool"), Vector2 ("vec2") or Color ("color").
 */
public class CustomProperties {
    final ObjectMap<String, Object> values = new ObjectMap<>();

    public Object get(String name) {
        return values.get(name);
    }
}
