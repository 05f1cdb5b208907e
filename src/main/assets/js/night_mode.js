(function () {
    if (document.getElementById('aon-night-mode')) return;
    var style = document.createElement('style');
    style.id = 'aon-night-mode';
    style.textContent = 'html, body, div, p, span, li, td, th, section, article, header, footer, nav, input, textarea, select'
        + ' { background-color: #1b1b1b !important; color: #c8c8c8 !important; border-color: #444 !important; }'
        + ' a { color: #7fb2e5 !important; } img, video { opacity: 0.8; }';
    (document.head || document.documentElement).appendChild(style);
})();
