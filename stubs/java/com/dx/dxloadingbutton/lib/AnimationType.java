// Stand-in for the DxLoadingButton library (not served): how a LoadingButton's loading ended.
package com.dx.dxloadingbutton.lib;

public enum AnimationType { SUCCESSFUL, FAILED }
