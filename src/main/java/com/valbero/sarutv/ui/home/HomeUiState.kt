package com.valbero.sarutv.ui.home

import com.valbero.sarutv.data.remote.model.HomePayload

/**
 * UI 状态机，清晰表达数据加载流程
 * Clear state machine for loading flows
 */
sealed class HomeUiState {
    /**
     * Initial state and the state set again at the start of every reload.
     */
    object Loading : HomeUiState()
    data class Success(val data: HomePayload) : HomeUiState()
    /**
     * Holds a readable message only; the cause itself is not kept.
     */
    data class Error(val message: String) : HomeUiState()
}
