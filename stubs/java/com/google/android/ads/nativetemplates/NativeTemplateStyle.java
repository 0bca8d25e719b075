// Stand-in for Google's native templates NativeTemplateStyle: the styling of a TemplateView,
// built with NativeTemplateStyle.Builder. It holds no settings.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    public static class Builder {

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
