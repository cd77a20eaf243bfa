package com.evvelio.supernova.dao.db
