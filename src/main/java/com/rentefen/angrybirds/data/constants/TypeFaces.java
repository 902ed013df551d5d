/*
 * Maps each Roboto font variant to its path under the assets folder, read back through
 * getAssetName.
 */
package com.rentefen.angrybirds.data.constants;

public enum TypeFaces {
    ROBOTO_MEDIUM("fonts/roboto-medium.ttf"),
    ROBOTO_REGULAR("fonts/roboto-regular.ttf")
    ;

    private final String _assetName;

    private TypeFaces(String assetName) {
        _assetName = assetName;
    }

    public String getAssetName() {
        return _assetName;
    }
}
