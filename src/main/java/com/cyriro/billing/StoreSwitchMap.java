/*
 * Turns each StoreUtil.Store constant into a small int, indexed by the constant's ordinal(), so a
 * switch can branch on a fixed number: GOOGLE reads 1, AMAZON reads 2, and any other constant
 * reads 0 because a new int array starts zeroed.
 */
package com.cyriro.billing;

import com.cyriro.util.StoreUtil;

public final class StoreSwitchMap {

  public static final int[] $SwitchMap$com$cyriro$util$StoreUtil$Store =
      new int[StoreUtil.Store.values().length];
  public static final int[] $SwitchMap$com$cyriro$util$StoreUtil$Store$;
  public static final int[] $SwitchMap$com$cyriro$util$StoreUtil$Store$$;

  static {
    $SwitchMap$com$cyriro$util$StoreUtil$Store[StoreUtil.Store.GOOGLE.ordinal()] = 1;
    $SwitchMap$com$cyriro$util$StoreUtil$Store[StoreUtil.Store.AMAZON.ordinal()] = 2;
    // All three arrays get the same contents, and each is sized by values().length, so every Store
    // ordinal is a valid index.
    $SwitchMap$com$cyriro$util$StoreUtil$Store$ = new int[StoreUtil.Store.values().length];
    $SwitchMap$com$cyriro$util$StoreUtil$Store$[StoreUtil.Store.GOOGLE.ordinal()] = 1;
    $SwitchMap$com$cyriro$util$StoreUtil$Store$[StoreUtil.Store.AMAZON.ordinal()] = 2;
    $SwitchMap$com$cyriro$util$StoreUtil$Store$$ = new int[StoreUtil.Store.values().length];
    $SwitchMap$com$cyriro$util$StoreUtil$Store$$[StoreUtil.Store.GOOGLE.ordinal()] = 1;
    $SwitchMap$com$cyriro$util$StoreUtil$Store$$[StoreUtil.Store.AMAZON.ordinal()] = 2;
  }
}
