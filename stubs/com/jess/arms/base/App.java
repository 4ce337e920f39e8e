/*
 * Stand-in for MVPArms' App (MVPArms is not served): the application that holds the AppComponent.
 */
package com.jess.arms.base;

import com.jess.arms.di.component.AppComponent;

public interface App {
    AppComponent getAppComponent();
}
