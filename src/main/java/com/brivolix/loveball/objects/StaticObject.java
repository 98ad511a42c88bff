package com.brivolix.loveball.objects;

/**
 * A piece of static scenery; StaticScene keeps a list of them.
 */
public class StaticObject {
}
