/*
 * Stand-in for MVPArms' AppComponent (MVPArms is not served): what the app's components depend on.
 */
package com.jess.arms.di.component;

import com.jess.arms.integration.IRepositoryManager;

public interface AppComponent {
    IRepositoryManager repositoryManager();
}
