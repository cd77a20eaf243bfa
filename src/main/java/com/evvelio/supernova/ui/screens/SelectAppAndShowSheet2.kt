package com.evvelio.supernova.ui.screens
