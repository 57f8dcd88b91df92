package com.cyriro.util;

/**
 * Maps FilterType ordinals to switch case numbers 1 to 4. Constants added to the enum but not
 * listed here map to 0.
 */
public final class FilterTypeSwitchMap {
  public static final int[] $SwitchMap$com$cyriro$util$QuestionRecordUtil$FilterType = new int[QuestionRecordUtil.FilterType.values().length];
  static {
    $SwitchMap$com$cyriro$util$QuestionRecordUtil$FilterType[QuestionRecordUtil.FilterType.ALL.ordinal()] = 1;
    $SwitchMap$com$cyriro$util$QuestionRecordUtil$FilterType[QuestionRecordUtil.FilterType.CORRECT.ordinal()] = 2;
    $SwitchMap$com$cyriro$util$QuestionRecordUtil$FilterType[QuestionRecordUtil.FilterType.INCORRECT.ordinal()] = 3;
    $SwitchMap$com$cyriro$util$QuestionRecordUtil$FilterType[QuestionRecordUtil.FilterType.FLAGGED.ordinal()] = 4;
  }
}
