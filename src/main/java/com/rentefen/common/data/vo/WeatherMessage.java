/*
 * Carries a weather type integer between devices as a DataMap entry under the condition key.
 */
package com.rentefen.common.data.vo;

import com.google.android.gms.wearable.DataMap;
import com.rentefen.common.data.constants.DataLayerKeys;

public class WeatherMessage {
    private int _condition;

    public static WeatherMessage fromDataMap(DataMap source) {
        // A missing key reads as 0, which getCondition then reports as 2.
        return new WeatherMessage(source.getInt(DataLayerKeys.CONDITION));
    }

    public WeatherMessage(int condition) {
        _condition = condition;
    }

    public int getCondition() {
        // Values outside 1 to 3 fall back to 2, so 0 or 7 read as 2, while toDataMap still writes
        // the raw stored value.
        return (_condition > 0 && _condition < 4) ? _condition : 2;
    }

    public void setCondition(int condition) { _condition = condition; }

    public DataMap toDataMap() {
        DataMap target = new DataMap();
        target.putInt(DataLayerKeys.CONDITION, _condition);
        return target;
    }
}
