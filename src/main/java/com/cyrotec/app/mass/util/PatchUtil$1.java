/*
 * Gson TypeToken capturing ArrayList<PatchUtil.PatchEntity> for generic list (de)serialization.
 */
package com.cyrotec.app.mass.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class PatchUtil$1 extends TypeToken<ArrayList<PatchUtil.PatchEntity>> {
}
