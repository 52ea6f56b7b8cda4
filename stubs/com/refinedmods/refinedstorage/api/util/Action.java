// Stand-in for Refined Storage 1.16.5: whether a storage change is carried out.
package com.refinedmods.refinedstorage.api.util;

public enum Action { PERFORM, SIMULATE }
