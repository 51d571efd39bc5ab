package com.cyrotec.app.pay.apiEntity;

import java.io.Serializable;

/**
 * One entry of the blacklist-accounts update (UpdateDataApi.UpdateBlacklistDBResponse.result), as
 * Gson reads it; nothing in the app reads its fields yet.
 */
public class BlacklistAccountsUpdateEntity implements Serializable {
}
