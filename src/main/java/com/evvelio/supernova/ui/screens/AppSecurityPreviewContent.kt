/*
 * Renders AppInfoList with fixed sample data for a preview. Three entries share one logo bitmap
 * and one permission object. The first has one permission, the second passes no permissions
 * argument, and the third has a long name and nine copies of the same permission.
 */
package com.evvelio.supernova.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.AppPermission
import kotlin.random.Random

/**
 * The bitmap and permission come from the caller, so no real package data is needed.
 */
internal class AppSecurityPreviewContent(
    private val logo: Bitmap,
    private val permission: AppPermission
) {
    @Composable
    operator fun invoke(
        innerPadding: PaddingValues
    ) {
        // The innerPadding parameter is not passed on, so the list ignores any scaffold insets.
        AppInfoList(
            list =
                listOf(
                    AppInfo(
                        name = "App Name 1",
                        pkg = "test.app.name.1",
                        icon = logo,
                        permissions = listOf(
                            permission
                        ),
                    ),
                    AppInfo(
                        name = "Second App",
                        pkg = "test.app.name.2",
                        icon = logo
                    ),
                    AppInfo(
                        name = "The Quick Brown Fox Jumps Over a Lazy Dog.",
                        pkg = "test.app.name.3",
                        icon = logo,
                        permissions = listOf(
                            permission,
                            permission,
                            permission,
                            permission,
                            permission,
                            permission,
                            permission,
                            permission,
                            permission
                        )
                    ),
                ),
            Random.nextFloat() * 5
        )
    }
}
